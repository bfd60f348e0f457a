/*
 * Empty activity that adds nothing to the inherited AppCompatActivity behavior.
 */
package tw.com.telnotor.android;

import androidx.appcompat.app.AppCompatActivity;

public class SearchActivity extends AppCompatActivity {
}
