package tw.com.telnotor.android;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.FragmentActivity;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import tw.com.telnotor.library.NDSpinner;

/**
 * Activity that lets the user change the recipient; the receiver fields hold the values last
 * accepted by the change dialog's confirm button.
 */
public class ItemSeaSecondPayActivity extends FragmentActivity {
    private TextView back;
    private RelativeLayout sea_reciver_change;
    private ArrayAdapter<CharSequence> city_list;
    private ArrayAdapter<CharSequence> area_list;
    private String id;
    private String receiverName, receiverPhone, receiverMphone, receiverAddressCity, receiverAddressArea, receiverAddress, receiverZipcode;
    private List<String> city_name_list;
    private ArrayAdapter<CharSequence> area_code_list;
    /**
     * Count selection callbacks from the city and area spinners so that the first one after an
     * adapter is set is ignored; both are reset to 0 each time the dialog is built.
     */
    private int city_check, area_check;
    /**
     * Text views that show the current recipient; the dialog is prefilled from them each time it
     * is built.
     */
    private TextView sea_detail_reciver1, sea_detail_reciver3, sea_detail_reciver4, sea_detail_reciver5, sea_detail_reciver6;

    /**
     * Builds a fresh recipient dialog, prefills it, wires its spinners and buttons, and makes
     * sea_reciver_change open it. Cancel calls this again, so every cancel produces a new dialog
     * with fresh state.
     */
    private void setChangRecipient() {
        final Dialog d = new Dialog(ItemSeaSecondPayActivity.this);
        // Must come before setContentView; Android rejects window feature requests once content
        // has been added.
        d.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View dialog_view = LayoutInflater.from(ItemSeaSecondPayActivity.this).inflate(R.layout.dialog_change_recipient, null);
        d.setContentView(dialog_view);
        // Transparent window background so only the inflated layout's own background shows around
        // the content.
        d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        defaultDisplay.getSize(size);
        // Dialog height is 99% of the display height, truncated to int, e.g. 2000 px gives 1980
        // px.
        int height = (int) (size.y * 0.99);
        d.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, height);
        // Pan instead of resize so the focused field stays visible above the keyboard without
        // squeezing the layout.
        d.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        final TextView cancel = d.findViewById(R.id.back);
        RelativeLayout cancel_layout = d.findViewById(R.id.cancel_layout);
        final EditText input_name = d.findViewById(R.id.input_name);
        final EditText input_connectphone = d.findViewById(R.id.input_connectphone);
        final EditText input_callphone = d.findViewById(R.id.input_callphone);
        final TextView city_tv = d.findViewById(R.id.city_tv);
        final TextView area_tv = d.findViewById(R.id.area_tv);
        RelativeLayout city_rv = d.findViewById(R.id.city_rv);
        RelativeLayout area_rv = d.findViewById(R.id.area_rv);
        final NDSpinner city_spinner = d.findViewById(R.id.city_spinner);
        final NDSpinner area_spinner = d.findViewById(R.id.area_spinner);
        final EditText input_address = d.findViewById(R.id.input_address);
        final EditText input_postal_code = d.findViewById(R.id.input_postal_code);
        // Prefill from the visible recipient views, so reopening after a cancel shows the last
        // confirmed values rather than unsaved edits.
        input_name.setText(sea_detail_reciver1.getText().toString());
        input_connectphone.setText(sea_detail_reciver3.getText().toString());
        input_callphone.setText(sea_detail_reciver4.getText().toString());
        input_postal_code.setText(sea_detail_reciver6.getText().toString());
        try {
            // A parsing failure here leaves city, area and street address blank; the rest of the
            // dialog is still built.
            String All_ADDRESS = sea_detail_reciver5.getText().toString();
            Log.i("telnotor_debug", "address ");
            // split the current address into city, area and the rest
            Pattern pattern = Pattern.compile("(?<city>\\D+?[縣市])(?<area>\\D+?(市區|鎮區|鎮市|列嶼|群島|里山|[鄉鎮市區]))(?<others>.+)");
            // City is the shortest run of non-digits ending in 縣 or 市; area is the next shortest
            // non-digit run ending in one of the listed suffixes; others is everything after, at
            // least one character. At each length the multi-character suffixes are tried before
            // the single ones, so "X市Y市區Z" splits as "X市", "Y市區", "Z". An address with nothing
            // after the area, or with an ASCII digit before the area suffix, does not match.
            Matcher matcher = pattern.matcher(All_ADDRESS);
            // find() rather than matches(), so the match need not cover the whole string; any
            // non-digit text before the city becomes part of the city group.
            if (matcher.find()) {
                // Matcher.group(String) for named groups needs API 26; on older devices the city,
                // area and address fields stay blank even when the pattern matches.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Log.i("telnotor_debug", "find " + matcher.group("city"));
                    Log.i("telnotor_debug", "find " + matcher.group("area"));
                    Log.i("telnotor_debug", "find " + matcher.group("others"));
                    final String city_str = matcher.group("city");
                    final String area_str = matcher.group("area");
                    String address_str = matcher.group("others");
                    if (city_str.length() > 0) {
                        city_tv.setText(city_str);
                    }
                    if (area_str.length() > 0) {
                        area_tv.setText(area_str);
                    }
                    if (address_str.length() > 0) {
                        input_address.setText(address_str);
                    }
                }
            } else {
                Log.i("telnotor_debug", "NO MATCH");
            }
        } catch (Exception ex) {
        }
        final ImageView input_name_del_imv = d.findViewById(R.id.input_name_del_imv);
        final ImageView input_connectphone_del_imv = d.findViewById(R.id.input_connectphone_del_imv);
        final ImageView input_callphone_del_imv = d.findViewById(R.id.input_callphone_del_imv);
        final ImageView input_address_del_imv = d.findViewById(R.id.input_address_del_imv);
        final ImageView input_postal_code_del_imv = d.findViewById(R.id.input_postal_code_del_imv);
        // Each clear icon is visible only while its field has focus; the same pattern repeats for
        // all five text fields.
        input_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    input_name_del_imv.setVisibility(View.VISIBLE);
                } else {
                    input_name_del_imv.setVisibility(View.GONE);
                }
            }
        });
        // Clears only the text; focus and the icon's visibility are unchanged.
        input_name_del_imv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                input_name.setText("");
            }
        });
        input_connectphone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    input_connectphone_del_imv.setVisibility(View.VISIBLE);
                } else {
                    input_connectphone_del_imv.setVisibility(View.GONE);
                }
            }
        });
        input_connectphone_del_imv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                input_connectphone.setText("");
            }
        });
        input_callphone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    input_callphone_del_imv.setVisibility(View.VISIBLE);
                } else {
                    input_callphone_del_imv.setVisibility(View.GONE);
                }
            }
        });
        input_callphone_del_imv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                input_callphone.setText("");
            }
        });
        input_address.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    input_address_del_imv.setVisibility(View.VISIBLE);
                } else {
                    input_address_del_imv.setVisibility(View.GONE);
                }
            }
        });
        input_address_del_imv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                input_address.setText("");
            }
        });

        input_postal_code.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    input_postal_code_del_imv.setVisibility(View.VISIBLE);
                } else {
                    input_postal_code_del_imv.setVisibility(View.GONE);
                }
            }
        });
        input_postal_code_del_imv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                input_postal_code.setText("");
            }
        });
        // Reset per dialog so each new dialog again skips its spinners' first callback.
        city_check = 0;
        area_check = 0;
        // city_list and city_name_list come from the same array, so a spinner position and a
        // city_name_list index refer to the same city.
        city_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc, android.R.layout.simple_spinner_dropdown_item);
        city_name_list = Arrays.asList(getResources().getStringArray(R.array.tw_loc));
        city_spinner.setAdapter(city_list);
        // The row forwards taps to the spinner, so tapping anywhere on the row opens the city
        // drop-down.
        city_rv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                city_spinner.performClick();
            }
        });


        // Picks the area and postal code arrays that match the chosen city. tw_loc order must line
        // up with the numbering of tw_loc_detailN and tw_loc_detailN_1, where position p uses N =
        // p + 1.
        city_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {
                Log.i("telnotor_debug", "city_check :  " + city_check);
                city_check = city_check + 1;
                // Skip the first callback, which arrives when the spinner first shows position 0.
                // Without this, the parsed city would be replaced by the first entry of tw_loc.
                if (city_check > 1) {
                    // Reselecting the city already shown does nothing, so its area list is not
                    // rebuilt.
                    if (!city_list.getItem(position).toString().equals(city_tv.getText())) {
                        city_tv.setText(city_list.getItem(position).toString());
                        // Positions above 21 match no branch and keep the previous area adapters.
                        if (position == 0) {
                            area_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail1, android.R.layout.simple_spinner_dropdown_item);
                            area_code_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail1_1, android.R.layout.simple_spinner_dropdown_item);
                        } else if (position == 1) {
                            area_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail2, android.R.layout.simple_spinner_dropdown_item);
                            area_code_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail2_1, android.R.layout.simple_spinner_dropdown_item);
                        } else if (position == 2) {
                            area_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail3, android.R.layout.simple_spinner_dropdown_item);
                            area_code_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail3_1, android.R.layout.simple_spinner_dropdown_item);
                        } else if (position == 3) {
                            area_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail4, android.R.layout.simple_spinner_dropdown_item);
                            area_code_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail4_1, android.R.layout.simple_spinner_dropdown_item);
                        } else if (position == 4) {
                            area_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail5, android.R.layout.simple_spinner_dropdown_item);
                            area_code_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail5_1, android.R.layout.simple_spinner_dropdown_item);
                        } else if (position == 5) {
                            area_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail6, android.R.layout.simple_spinner_dropdown_item);
                            area_code_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail6_1, android.R.layout.simple_spinner_dropdown_item);
                        } else if (position == 6) {
                            area_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail7, android.R.layout.simple_spinner_dropdown_item);
                            area_code_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail7_1, android.R.layout.simple_spinner_dropdown_item);
                        } else if (position == 7) {
                            area_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail8, android.R.layout.simple_spinner_dropdown_item);
                            area_code_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail8_1, android.R.layout.simple_spinner_dropdown_item);
                        } else if (position == 8) {
                            area_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail9, android.R.layout.simple_spinner_dropdown_item);
                            area_code_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail9_1, android.R.layout.simple_spinner_dropdown_item);
                        } else if (position == 9) {
                            area_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail10, android.R.layout.simple_spinner_dropdown_item);
                            area_code_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail10_1, android.R.layout.simple_spinner_dropdown_item);
                        } else if (position == 10) {
                            area_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail11, android.R.layout.simple_spinner_dropdown_item);
                            area_code_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail11_1, android.R.layout.simple_spinner_dropdown_item);
                        } else if (position == 11) {
                            area_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail12, android.R.layout.simple_spinner_dropdown_item);
                            area_code_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail12_1, android.R.layout.simple_spinner_dropdown_item);
                        } else if (position == 12) {
                            area_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail13, android.R.layout.simple_spinner_dropdown_item);
                            area_code_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail13_1, android.R.layout.simple_spinner_dropdown_item);
                        } else if (position == 13) {
                            area_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail14, android.R.layout.simple_spinner_dropdown_item);
                            area_code_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail14_1, android.R.layout.simple_spinner_dropdown_item);
                        } else if (position == 14) {
                            area_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail15, android.R.layout.simple_spinner_dropdown_item);
                            area_code_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail15_1, android.R.layout.simple_spinner_dropdown_item);
                        } else if (position == 15) {
                            area_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail16, android.R.layout.simple_spinner_dropdown_item);
                            area_code_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail16_1, android.R.layout.simple_spinner_dropdown_item);
                        } else if (position == 16) {
                            area_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail17, android.R.layout.simple_spinner_dropdown_item);
                            area_code_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail17_1, android.R.layout.simple_spinner_dropdown_item);
                        } else if (position == 17) {
                            area_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail18, android.R.layout.simple_spinner_dropdown_item);
                            area_code_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail18_1, android.R.layout.simple_spinner_dropdown_item);
                        } else if (position == 18) {
                            area_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail19, android.R.layout.simple_spinner_dropdown_item);
                            area_code_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail19_1, android.R.layout.simple_spinner_dropdown_item);
                        } else if (position == 19) {
                            area_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail20, android.R.layout.simple_spinner_dropdown_item);
                            area_code_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail20_1, android.R.layout.simple_spinner_dropdown_item);
                        } else if (position == 20) {
                            area_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail21, android.R.layout.simple_spinner_dropdown_item);
                            area_code_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail21_1, android.R.layout.simple_spinner_dropdown_item);
                        } else if (position == 21) {
                            area_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail22, android.R.layout.simple_spinner_dropdown_item);
                            area_code_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail22_1, android.R.layout.simple_spinner_dropdown_item);
                        }
                        // area_tv and the postal code keep their old values until an area is
                        // picked. Confirm rejects an old area that is not in the new list.
                        area_spinner.setAdapter(area_list);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        try {
            // Default to the first city's areas when the displayed city matches no entry, e.g.
            // when the address did not parse.
            area_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail1, android.R.layout.simple_spinner_dropdown_item);
            area_code_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail1_1, android.R.layout.simple_spinner_dropdown_item);
            for (int i = 0; i < city_name_list.size(); i++) {
                // Exact string match, so the parsed city must be spelled exactly as in tw_loc to
                // select its area list.
                if (city_tv.getText().toString().equals(city_name_list.get(i))) {
                    if (i == 0) {
                        area_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail1, android.R.layout.simple_spinner_dropdown_item);
                        area_code_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail1_1, android.R.layout.simple_spinner_dropdown_item);
                    } else if (i == 1) {
                        area_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail2, android.R.layout.simple_spinner_dropdown_item);
                        area_code_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail2_1, android.R.layout.simple_spinner_dropdown_item);
                    } else if (i == 2) {
                        area_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail3, android.R.layout.simple_spinner_dropdown_item);
                        area_code_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail3_1, android.R.layout.simple_spinner_dropdown_item);
                    } else if (i == 3) {
                        area_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail4, android.R.layout.simple_spinner_dropdown_item);
                        area_code_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail4_1, android.R.layout.simple_spinner_dropdown_item);
                    } else if (i == 4) {
                        area_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail5, android.R.layout.simple_spinner_dropdown_item);
                        area_code_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail5_1, android.R.layout.simple_spinner_dropdown_item);
                    } else if (i == 5) {
                        area_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail6, android.R.layout.simple_spinner_dropdown_item);
                        area_code_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail6_1, android.R.layout.simple_spinner_dropdown_item);
                    } else if (i == 6) {
                        area_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail7, android.R.layout.simple_spinner_dropdown_item);
                        area_code_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail7_1, android.R.layout.simple_spinner_dropdown_item);
                    } else if (i == 7) {
                        area_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail8, android.R.layout.simple_spinner_dropdown_item);
                        area_code_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail8_1, android.R.layout.simple_spinner_dropdown_item);
                    } else if (i == 8) {
                        area_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail9, android.R.layout.simple_spinner_dropdown_item);
                        area_code_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail9_1, android.R.layout.simple_spinner_dropdown_item);
                    } else if (i == 9) {
                        area_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail10, android.R.layout.simple_spinner_dropdown_item);
                        area_code_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail10_1, android.R.layout.simple_spinner_dropdown_item);
                    } else if (i == 10) {
                        area_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail11, android.R.layout.simple_spinner_dropdown_item);
                        area_code_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail11_1, android.R.layout.simple_spinner_dropdown_item);
                    } else if (i == 11) {
                        area_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail12, android.R.layout.simple_spinner_dropdown_item);
                        area_code_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail12_1, android.R.layout.simple_spinner_dropdown_item);
                    } else if (i == 12) {
                        area_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail13, android.R.layout.simple_spinner_dropdown_item);
                        area_code_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail13_1, android.R.layout.simple_spinner_dropdown_item);
                    } else if (i == 13) {
                        area_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail14, android.R.layout.simple_spinner_dropdown_item);
                        area_code_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail14_1, android.R.layout.simple_spinner_dropdown_item);
                    } else if (i == 14) {
                        area_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail15, android.R.layout.simple_spinner_dropdown_item);
                        area_code_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail15_1, android.R.layout.simple_spinner_dropdown_item);
                    } else if (i == 15) {
                        area_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail16, android.R.layout.simple_spinner_dropdown_item);
                        area_code_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail16_1, android.R.layout.simple_spinner_dropdown_item);
                    } else if (i == 16) {
                        area_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail17, android.R.layout.simple_spinner_dropdown_item);
                        area_code_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail17_1, android.R.layout.simple_spinner_dropdown_item);
                    } else if (i == 17) {
                        area_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail18, android.R.layout.simple_spinner_dropdown_item);
                        area_code_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail18_1, android.R.layout.simple_spinner_dropdown_item);
                    } else if (i == 18) {
                        area_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail19, android.R.layout.simple_spinner_dropdown_item);
                        area_code_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail19_1, android.R.layout.simple_spinner_dropdown_item);
                    } else if (i == 19) {
                        area_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail20, android.R.layout.simple_spinner_dropdown_item);
                        area_code_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail20_1, android.R.layout.simple_spinner_dropdown_item);
                    } else if (i == 20) {
                        area_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail21, android.R.layout.simple_spinner_dropdown_item);
                        area_code_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail21_1, android.R.layout.simple_spinner_dropdown_item);
                    } else if (i == 21) {
                        area_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail22, android.R.layout.simple_spinner_dropdown_item);
                        area_code_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail22_1, android.R.layout.simple_spinner_dropdown_item);
                    }
                }
            }
            // Must follow the lookup so the spinner starts with the list for the displayed city.
            area_spinner.setAdapter(area_list);
            // Taps on the row open the area spinner's drop-down.
            area_rv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    area_spinner.performClick();
                }
            });
            area_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, final View view, int position, long id) {
                    Log.i("telnotor_debug", "area_check :  " + area_check);
                    area_check = area_check + 1;
                    // Skip the first callback, which fires for position 0 when the adapter is
                    // attached and would overwrite the parsed area and postal code. After that,
                    // every callback applies.
                    if (area_check > 1) {
                        area_tv.setText(area_list.getItem(position).toString());
                        // area_list and area_code_list are parallel; the same index gives an area
                        // and its postal code.
                        input_postal_code.setText(area_code_list.getItem(position).toString());

                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        } catch (Exception ex) {
            Log.i("telnotor_debug", "spinner_area :  " + ex);
        }
        RelativeLayout sure_layout = d.findViewById(R.id.sure_layout);
        sure_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All values are trimmed, so input of only spaces counts as empty.
                receiverName = input_name.getText().toString().trim();
                receiverPhone = input_connectphone.getText().toString().trim();
                receiverMphone = input_callphone.getText().toString().trim();
                receiverAddressCity = city_tv.getText().toString().trim();
                receiverAddressArea = area_tv.getText().toString().trim();
                receiverAddress = input_address.getText().toString().trim();
                receiverZipcode = input_postal_code.getText().toString().trim();
                // All seven fields are required; if any is empty, the setting_null message is
                // shown and the dialog stays open.
                if (receiverName.length() != 0 && receiverPhone.length() != 0 && receiverMphone.length() != 0 && receiverAddressCity.length() != 0 && receiverAddressArea.length() != 0 && receiverAddress.length() != 0 && receiverZipcode.length() != 0) {
                    Boolean check_area = false;
                    // Accept only if the area is in the current area_list and the first three
                    // characters of the postal code equal that area's code at the same index. For
                    // example, postal code "12345" is compared as "123". The loop does not stop
                    // early, so any matching index is enough when an area name appears more than
                    // once.
                    for (int i = 0; i < area_list.getCount(); i++) {
                        if ((receiverAddressArea.equals(area_list.getItem(i)))) {
                            // Guards substring(0, 3); a postal code shorter than 3 characters is
                            // never accepted.
                            if (receiverZipcode.length() >= 3) {
                                if ((area_code_list.getItem(i)).equals(receiverZipcode.substring(0, 3))) {
                                    check_area = true;
                                }
                            }
                        }
                    }
                    // The receiver fields are assigned above before this call. The dialog closes
                    // only when validation passes; otherwise it stays open with the notice_hint16
                    // message.
                    if (check_area) {
                        getUpdateAddressDateInfo();
                        d.dismiss();
                    } else {
                        Toast.makeText(view.getContext(), getString(R.string.notice_hint16), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(view.getContext(), getString(R.string.setting_null), Toast.LENGTH_LONG).show();
                }
            }
        });
        //open
        sea_reciver_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each call of setChangRecipient replaces this listener, so the button always
                // opens the most recently built dialog.
                d.show();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel dismisses this dialog and rebuilds a new one. This throws away unsaved
                // edits, because the new dialog is prefilled from the recipient views and becomes
                // the one the change button opens.
                d.dismiss();
                setChangRecipient();
            }
        });
        cancel_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same as the cancel button: discards edits by rebuilding the dialog.
                d.dismiss();
                setChangRecipient();
            }
        });
    }
}
