package tw.com.telnotor.library;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import tw.com.telnotor.android.R;

/**
 * Friend-referral card for the friendRecommendReward2024 event. Same card as FriendRecommend,
 * without the month in its texts: inflated into content_linear, with both links opening
 * CouponWebview.
 */
public class NewFriendRecommend {
    private Activity activity;

    private LinearLayout content_linear;
    private RelativeLayout relativeLayout_friend_top;
    private RelativeLayout relativeLayout_friend_bottom;
    private TextView friend_title;
    private TextView friend_link;
    private TextView friend_hint;
    private TextView friend_title_link;

    public NewFriendRecommend(Activity activity, LinearLayout content_linear) {
        this.activity = activity;
        this.content_linear = content_linear;
    }

    /**
     * threshold and price must be integer strings. If either fails to parse, the exception is
     * caught before addView, so no card is added.
     */
    public void AddContentView(final String eventLink, final String eventEndDate, final String rewardDate, final String threshold, final String price) {
        View view = activity.getLayoutInflater()
                .inflate(R.layout.friend_recommend, null);
        relativeLayout_friend_top = view.findViewById(R.id.relativeLayout_friend_top);
        relativeLayout_friend_bottom = view.findViewById(R.id.relativeLayout_friend_bottom);
        friend_title = view.findViewById(R.id.friend_title);
        friend_link = view.findViewById(R.id.friend_link);
        friend_hint = view.findViewById(R.id.friend_hint);
        friend_title_link = view.findViewById(R.id.friend_title_link);
        try {
            int currentReward = Integer.valueOf(threshold);
            int currentAmount = Integer.valueOf(price);
            // Reaching the threshold shows the unlocked banner. Otherwise the shortfall is shown;
            // for example, threshold 1000 and price 700 give 300.
            if(currentAmount >= currentReward){
                relativeLayout_friend_top.setVisibility(View.VISIBLE);
                relativeLayout_friend_bottom.setVisibility(View.GONE);
                friend_title.setText("恭喜您已成功解鎖好友註冊活動，獎勵將於(" + rewardDate + " - " + eventEndDate + ")開放選擇及領取");

            } else{
                relativeLayout_friend_top.setVisibility(View.GONE);
                relativeLayout_friend_bottom.setVisibility(View.VISIBLE);
                friend_hint.setText("差" + (currentReward - currentAmount) + "元，即可參與「 好友註冊禮活動 」，獲得100元回饋金與好禮2選1。");
            }

            content_linear.addView(view);
            content_linear.setVisibility(View.VISIBLE);
            friend_link.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new CouponWebview(activity, getEventId(eventLink));
                }
            });
            friend_title_link.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new CouponWebview(activity, getEventId(eventLink));
                }
            });
        } catch (Exception e){
            Log.i("debug", "Exception : " + e);
        }
    }

    /**
     * The event id is the text after the last "/?event=" (8 characters). If eventLink is null or
     * lacks the marker, the id stays empty and CouponWebview posts without e_id.
     */
    private String getEventId(String eventLink) {
        String id = "";
        try{
            int eventIndex = eventLink.lastIndexOf("/?event=");
            if (eventIndex >= 0) {
                id = eventLink.substring(eventIndex + 8, eventLink.length());
            }
        } catch(Exception e){
            Log.i("debug", "Exception : " + e);
        }
        return id;
    }

    /**
     * Call only after AddContentView, because friend_title is null until then.
     */
    public void setTextColor(){
        friend_title.setTextColor(activity.getResources().getColor(R.color.event_color31));
    }
}
