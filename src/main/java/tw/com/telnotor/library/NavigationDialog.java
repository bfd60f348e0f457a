package tw.com.telnotor.library;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import tw.com.telnotor.android.BaseConfig;
import tw.com.telnotor.android.ItemWebviewNoClickActivity;
import tw.com.telnotor.android.R;
import tw.com.telnotor.yahoo.AccountCustomerActivity;
import tw.com.telnotor.yahoo.AccountDetailActivity;
import tw.com.telnotor.yahoo.AccountLoginActivity;
import tw.com.telnotor.yahoo.AccountMessageActivity;
import tw.com.telnotor.yahoo.AccountNewsActivity;

/**
 * Menu of the "more" icon on the home screens: news, messages, customer service, help and the
 * member centre. Constructing it shows it at once, so callers need not call show(). Screens that
 * need a member open the login screen instead when no ID is stored.
 */
public class NavigationDialog extends Dialog {
    private static final String DATA = "TELNOTOR";
    private static final String TELNOTOR_ID = "ID";

    private Activity activity;
    private TextView navigation_news, navigation_message, navigation_customer, navigation_help, navigation_member;

    public NavigationDialog(Activity activity) {
        super(activity);
        this.activity = activity;

        setContentView(R.layout.navigation_dialog);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Drops down under the "more" icon at the top right of the home bar.
        getWindow().setLayout(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.TOP | Gravity.RIGHT);
        initView();
        show();
    }

    private void initView() {
        navigation_news = findViewById(R.id.navigation_news);
        navigation_message = findViewById(R.id.navigation_message);
        navigation_customer = findViewById(R.id.navigation_customer);
        navigation_help = findViewById(R.id.navigation_help);
        navigation_member = findViewById(R.id.navigation_member);

        navigation_news.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(new Intent(activity, AccountNewsActivity.class));
            }
        });
        navigation_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMember(AccountMessageActivity.class);
            }
        });
        navigation_customer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMember(AccountCustomerActivity.class);
            }
        });
        navigation_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ItemWebviewNoClickActivity.class);
                intent.putExtra("url", BaseConfig.getDomain() + "/help/index.php?page=101000");
                open(intent);
            }
        });
        navigation_member.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMember(AccountDetailActivity.class);
            }
        });
    }

    /**
     * Logged in means an ID is stored under TELNOTOR_ID; otherwise the login screen opens.
     */
    private void openMember(Class<?> cls) {
        String id = activity.getSharedPreferences(DATA, Context.MODE_PRIVATE).getString(TELNOTOR_ID, null);
        if (id != null) {
            open(new Intent(activity, cls));
        } else {
            open(new Intent(activity, AccountLoginActivity.class));
        }
    }

    private void open(Intent intent) {
        dismiss();
        activity.startActivity(intent);
    }
}
