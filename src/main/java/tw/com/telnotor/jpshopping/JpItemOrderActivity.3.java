package tw.com.telnotor.jpshopping;
import android.content.Intent;
import android.graphics.Paint;
import android.text.Html;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.widget.NestedScrollView;

import tw.com.telnotor.android.BaseConfig;
import tw.com.telnotor.android.ItemWebviewNoClickActivity;
import tw.com.telnotor.android.R;
import tw.com.telnotor.library.ImportConfirm;

/**
 * Many of the fields below are only assigned in initView, so the unused-member warnings are
 * silenced for the whole class.
 */
@SuppressWarnings("unused")
public class JpItemOrderActivity extends AppCompatActivity {
	private String id;
	private TextView back, order_count, order_pay_all_tw, order_reward1, order_account, order_exchange_rate, order_quantity, order_wonprice_tw,
			order_wonprice_jp, order_servicefee, jp_order_mercari,
			jp_order_alert, jp_order_coupon, jp_order_coupon_tv, jp_member_day,
			jp_order_hint1_1, jp_order_hint2_1, jp_order_hint2_2, order_wonprice_event2,
			double_eleven, double_eleven_tv, jp_order_hint2_3, jp_order_hint2_4,
			order_pay_all_tv, order_servicefee_event, jp_order_reward, order_pay_all_jp,
			jp_order_total2, jp_order_rakuma, jp_order_mercari_discount, aftee_event_hint, pay_zero_card_tv, jp_order_hint3_1,
			jp_order_hint3_2, jp_order_hint4_1, order_aftee_fee_tv, order_aftee_fee, order_credit_card_fee, order_credit_card_fee_tv,
			jp_order_mercari_tv, jp_order_mercari_tv2, jp_order_rakuma_tv, jp_order_rakuma_tv2, jp_order_mercari_discount_tv,
			jp_order_mercari_discount_tv2, order_wonprice_event, order_wonprice_tv;
	private AppCompatButton btn_first_pay, btn_reward_link;
	private LinearLayout linearLayout_discount_set, linearLayout_discount_set2, relativeLayout7_coupon, linearLayout_coupon, linearLayout_friend, process_linear;
	private NestedScrollView nestedScrollView;
	private EditText order_reward2;
	private RadioButton pay_zero_card, pay_account, pay_credit_card, pay_aftee;
	private ToggleButton order_multipleShipping1, order_multipleShipping2, order_partial1, order_partial2, order_oversea1, order_oversea2,
			order_oversea3, order_oversea4, order_repackage1, order_repackage2, jp_order_volume1, jp_order_volume2;
	private TextView installment_cost, installment_tv, installment_event;
	private CheckBox cb_alert, cb_mercari_alert;
	private RadioGroup radio_group_zero_card;
	private RelativeLayout pay_zero_card_ly, pay_account_ly, relativeLayout_pay_method, pay_aftee_ly, pay_credit_card_ly, relativeLayout7_alert,
			expand_title1, relativeLayout10_event, relativeLayout11_event_bottom, relativeLayout11_event_top,
			order_installment_layout, order_aftee_fee_layout, order_credit_card_fee_layout, relativeLayout_pay_zero_card,
			relativeLayout_coupon_show_more, relativeLayout_mercari_alert, order_mercari_layout,
			order_rakuma_layout, order_mercari_discount_layout, relativeLayout14_event, relativeLayout15_event, order_coupon_layout;
	private RelativeLayout expand_img1, member_day_layout, relativeLayout7_event4, relativeLayout12_event, relativeLayout13_event,
			relativeLayout9_event, relativeLayout9_event_top, relativeLayout9_event_bottom, relativeLayout11_event, double_eleven_layout,
			relativeLayout1, relativeLayout8;
	private ImageView expand_space_line;

	/**
	 * Binds every view from the current content view, so the layout must already be set. An id
	 * that is absent gives null, and the setText, setOnClickListener and getPaint calls below
	 * would then throw.
	 */
	private void initView() {
		new ImportConfirm(this).InitImportConfirm();
		order_count = findViewById(R.id.order_count);
		order_pay_all_tw = findViewById(R.id.order_pay_all_tw);
		order_pay_all_jp = findViewById(R.id.order_pay_all_jp);
		order_reward1 = findViewById(R.id.order_reward1);
		order_reward2 = findViewById(R.id.order_reward2);
		order_account = findViewById(R.id.order_account);
		order_exchange_rate = findViewById(R.id.order_exchange_rate);
		order_quantity = findViewById(R.id.order_quantity);
		order_wonprice_tw = findViewById(R.id.order_wonprice_tw);
		order_wonprice_jp = findViewById(R.id.order_wonprice_jp);
		order_servicefee = findViewById(R.id.order_servicefee);
		jp_order_reward = findViewById(R.id.jp_order_reward);
		jp_order_total2 = findViewById(R.id.jp_order_total2);

		order_partial1 = findViewById(R.id.order_partial1);
		order_partial2 = findViewById(R.id.order_partial2);
		jp_order_hint1_1 = findViewById(R.id.jp_order_hint1_1);
		// The view and string numbering do not match: hint1_1 shows jp_order_hint4_1, hint3_1
		// shows hint4_2 and hint4_1 shows hint4_3. Keep these pairings when editing either side.
		jp_order_hint1_1.setText(Html.fromHtml(getString(R.string.jp_order_hint4_1)));
		jp_order_hint1_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(JpItemOrderActivity.this, ItemWebviewNoClickActivity.class);
				// The three hint listeners differ only in the help page number appended to
				// BaseConfig.getDomain(). Each opens it in ItemWebviewNoClickActivity under the
				// "url" extra.
				intent.putExtra("url", BaseConfig.getDomain() + "/help/index.php?page=303");
				startActivity(intent);
			}
		});
		jp_order_volume1 = findViewById(R.id.jp_order_volume1);
		jp_order_volume2 = findViewById(R.id.jp_order_volume2);
		jp_order_hint3_2 = findViewById(R.id.jp_order_hint3_2);
		jp_order_hint3_1 = findViewById(R.id.jp_order_hint3_1);
		jp_order_hint3_1.setText(Html.fromHtml(getString(R.string.jp_order_hint4_2)));
		jp_order_hint3_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(JpItemOrderActivity.this, ItemWebviewNoClickActivity.class);
				intent.putExtra("url", BaseConfig.getDomain() + "/help/index.php?page=201009");
				startActivity(intent);
			}
		});
		order_oversea1 = findViewById(R.id.order_oversea1);
		order_oversea2 = findViewById(R.id.order_oversea2);
		order_oversea3 = findViewById(R.id.order_oversea3);
		order_oversea4 = findViewById(R.id.order_oversea4);
		order_repackage1 = findViewById(R.id.order_repackage1);
		order_repackage2 = findViewById(R.id.order_repackage2);
		jp_order_hint4_1 = findViewById(R.id.jp_order_hint4_1);
		jp_order_hint4_1.setText(Html.fromHtml(getString(R.string.jp_order_hint4_3)));
		jp_order_hint4_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(JpItemOrderActivity.this, ItemWebviewNoClickActivity.class);
				intent.putExtra("url", BaseConfig.getDomain() + "/help/index.php?page=214");
				startActivity(intent);
			}
		});
		btn_first_pay = findViewById(R.id.btn_first_pay);

		order_multipleShipping1 = findViewById(R.id.order_multipleShipping1);
		order_multipleShipping2 = findViewById(R.id.order_multipleShipping2);
		nestedScrollView = findViewById(R.id.nestedScrollView);
		jp_order_hint2_1 = findViewById(R.id.jp_order_hint2_1);
		jp_order_hint2_2 = findViewById(R.id.jp_order_hint2_2);
		jp_order_hint2_3 = findViewById(R.id.jp_order_hint2_3);
		jp_order_hint2_4 = findViewById(R.id.jp_order_hint2_4);
		order_servicefee_event = findViewById(R.id.order_servicefee_event);
		back = findViewById(R.id.back);
		relativeLayout8 = findViewById(R.id.relativeLayout8);
		order_wonprice_event = findViewById(R.id.order_wonprice_event);
		order_wonprice_event2 = findViewById(R.id.order_wonprice_event2);
		order_wonprice_tv = findViewById(R.id.order_wonprice_tv);
		order_pay_all_tv = findViewById(R.id.order_pay_all_tv);
		linearLayout_discount_set = findViewById(R.id.linearLayout_discount_set);
		linearLayout_discount_set2 = findViewById(R.id.linearLayout_discount_set2);
		order_mercari_layout = findViewById(R.id.order_mercari_layout);
		jp_order_mercari_tv = findViewById(R.id.jp_order_mercari_tv);
		jp_order_mercari_tv2 = findViewById(R.id.jp_order_mercari_tv2);
		jp_order_mercari = findViewById(R.id.jp_order_mercari);

		order_rakuma_layout = findViewById(R.id.order_rakuma_layout);
		jp_order_rakuma_tv = findViewById(R.id.jp_order_rakuma_tv);
		jp_order_rakuma_tv2 = findViewById(R.id.jp_order_rakuma_tv2);
		jp_order_rakuma = findViewById(R.id.jp_order_rakuma);
		order_mercari_discount_layout = findViewById(R.id.order_mercari_discount_layout);
		jp_order_mercari_discount_tv = findViewById(R.id.jp_order_mercari_discount_tv);
		jp_order_mercari_discount_tv2 = findViewById(R.id.jp_order_mercari_discount_tv2);
		jp_order_mercari_discount = findViewById(R.id.jp_order_mercari_discount);
		btn_reward_link = findViewById(R.id.btn_reward_link);

		relativeLayout7_coupon = findViewById(R.id.relativeLayout7_coupon);
		linearLayout_coupon = findViewById(R.id.linearLayout_coupon);
		relativeLayout_coupon_show_more = findViewById(R.id.relativeLayout_coupon_show_more);
		order_coupon_layout = findViewById(R.id.order_coupon_layout);
		jp_order_coupon = findViewById(R.id.jp_order_coupon);
		jp_order_coupon_tv = findViewById(R.id.jp_order_coupon_tv);
		relativeLayout7_event4 = findViewById(R.id.relativeLayout7_event4);
		title7_event_link = findViewById(R.id.title7_event_link);
		title7_event_hint = findViewById(R.id.title7_event_hint);
		title7_event = findViewById(R.id.title7_event);

		relativeLayout_pay_method = findViewById(R.id.relativeLayout_pay_method);
		pay_account = findViewById(R.id.pay_account);
		pay_aftee = findViewById(R.id.pay_aftee);
		pay_zero_card = findViewById(R.id.pay_zero_card);
		pay_credit_card = findViewById(R.id.pay_credit_card);
		relativeLayout_pay_zero_card = findViewById(R.id.relativeLayout_pay_zero_card);
		relativeLayout_pay_zero_card_not_yet = findViewById(R.id.relativeLayout_pay_zero_card_not_yet);
		zero_card_1 = findViewById(R.id.zero_card_1);
		zero_card_3 = findViewById(R.id.zero_card_3);
		zero_card_6 = findViewById(R.id.zero_card_6);
		zero_card_9 = findViewById(R.id.zero_card_9);
		zero_card_12 = findViewById(R.id.zero_card_12);
		zero_card_18 = findViewById(R.id.zero_card_18);
		zero_card_24 = findViewById(R.id.zero_card_24);
		zero_card_30 = findViewById(R.id.zero_card_30);
		zero_card_hint1 = findViewById(R.id.zero_card_hint1);
		zero_card_hint2 = findViewById(R.id.zero_card_hint2);
		installment_tv = findViewById(R.id.installment_tv);
		installment_cost = findViewById(R.id.installment_cost);
		zero_card_cb = findViewById(R.id.zero_card_cb);
		radio_group_zero_card = findViewById(R.id.radio_group_zero_card);
		order_installment_layout = findViewById(R.id.order_installment_layout);
		order_aftee_fee_layout = findViewById(R.id.order_aftee_fee_layout);
		order_credit_card_fee_layout = findViewById(R.id.order_credit_card_fee_layout);
		order_credit_card_fee_tv = findViewById(R.id.order_credit_card_fee_tv);
		order_credit_card_fee = findViewById(R.id.order_credit_card_fee);
		zero_card_hint3 = findViewById(R.id.zero_card_hint3);
		installment_event = findViewById(R.id.installment_event);
		zero_card_event_hint1 = findViewById(R.id.zero_card_event_hint1);
		zero_card_event_hint3 = findViewById(R.id.zero_card_event_hint3);
		zero_card_event_hint6 = findViewById(R.id.zero_card_event_hint6);
		zero_card_event_hint9 = findViewById(R.id.zero_card_event_hint9);
		zero_card_event_hint12 = findViewById(R.id.zero_card_event_hint12);
		zero_card_event_hint18 = findViewById(R.id.zero_card_event_hint18);
		zero_card_event_hint24 = findViewById(R.id.zero_card_event_hint24);
		zero_card_event_hint30 = findViewById(R.id.zero_card_event_hint30);
		aftee_event_hint = findViewById(R.id.aftee_event_hint);
		order_aftee_fee_tv = findViewById(R.id.order_aftee_fee_tv);
		order_aftee_fee = findViewById(R.id.order_aftee_fee);
		relativeLayout7_alert = findViewById(R.id.relativeLayout7_alert);
		cb_alert = findViewById(R.id.cb_alert);
		jp_order_alert = findViewById(R.id.jp_order_alert);
		cb_mercari_alert = findViewById(R.id.cb_mercari_alert);
		relativeLayout_mercari_alert = findViewById(R.id.relativeLayout_mercari_alert);

		// setFlags replaces the whole paint flag set, so after these four calls underline is the
		// only flag set on these views.
		zero_card_hint1.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		zero_card_hint2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		zero_card_hint3.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		aftee_event_hint.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

		process_linear = findViewById(R.id.process_linear);
		relativeLayout1 = findViewById(R.id.relativeLayout1);
		linearLayout_friend = findViewById(R.id.linearLayout_friend);
		title3_event = findViewById(R.id.title3_event);
		title3_event2 = findViewById(R.id.title3_event2);
		relativeLayout9_event = findViewById(R.id.relativeLayout9_event);
		relativeLayout9_event_top = findViewById(R.id.relativeLayout9_event_top);
		relativeLayout9_event_bottom = findViewById(R.id.relativeLayout9_event_bottom);
		title9_event = findViewById(R.id.title9_event);
		title9_event_hint = findViewById(R.id.title9_event_hint);
		title9_event_link = findViewById(R.id.title9_event_link);
		relativeLayout10_event = findViewById(R.id.relativeLayout10_event);
		member_day_layout = findViewById(R.id.member_day_layout);
		jp_member_day = findViewById(R.id.jp_member_day);
		title10_1 = findViewById(R.id.title10_1);
		title10_2 = findViewById(R.id.title10_2);
		title10_3 = findViewById(R.id.title10_3);
		pay_account_ly = findViewById(R.id.pay_account_ly);
		pay_zero_card_ly = findViewById(R.id.pay_zero_card_ly);
		pay_aftee_ly = findViewById(R.id.pay_aftee_ly);
		pay_zero_card_tv = findViewById(R.id.pay_zero_card_tv);
		pay_credit_card_ly = findViewById(R.id.pay_credit_card_ly);
		relativeLayout11_event = findViewById(R.id.relativeLayout11_event);
		relativeLayout11_event_top = findViewById(R.id.relativeLayout11_event_top);
		relativeLayout11_event_bottom = findViewById(R.id.relativeLayout11_event_bottom);
		title11_event = findViewById(R.id.title11_event);
		title11_event_hint = findViewById(R.id.title11_event_hint);
		title11_event_link = findViewById(R.id.title11_event_link);
		double_eleven = findViewById(R.id.double_eleven);
		double_eleven_tv = findViewById(R.id.double_eleven_tv);
		double_eleven_layout = findViewById(R.id.double_eleven_layout);
		relativeLayout12_event = findViewById(R.id.relativeLayout12_event);
		title12_event_hint = findViewById(R.id.title12_event_hint);
		title12_event = findViewById(R.id.title12_event);
		relativeLayout13_event = findViewById(R.id.relativeLayout13_event);
		title13_event_hint = findViewById(R.id.title13_event_hint);
		title13_event = findViewById(R.id.title13_event);
		relativeLayout14_event = findViewById(R.id.relativeLayout14_event);
		title14_event_hint = findViewById(R.id.title14_event_hint);
		title14_event = findViewById(R.id.title14_event);
		relativeLayout15_event = findViewById(R.id.relativeLayout15_event);
		title15_event_hint = findViewById(R.id.title15_event_hint);
		title15_event = findViewById(R.id.title15_event);

		// Slide the process section up slightly when collapsing and back down when expanding
		TranslateAnimation mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -0.1f);
		// Both animations last 300 ms and move between 0 and -0.1 of the view's own height. For a
		// 500 px tall section that is a 50 px shift, so collapse and expand mirror each other.
		mHiddenAction.setDuration(300);
		TranslateAnimation mShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -0.1f, Animation.RELATIVE_TO_SELF, 0.0f);
		mShowAction.setDuration(300);
		expand_img1 = findViewById(R.id.expand_img1);
		expand_title1 = findViewById(R.id.expand_title1);
		expand_space_line = findViewById(R.id.expand_space_line);
		// The initial visibility and arrow angle both come from isExpanded1. 180 degrees means
		// expanded and 0 means collapsed, and the click handler's rotations assume this pairing.
		process_linear.setVisibility(isExpanded1 ? View.VISIBLE : View.GONE);
		expand_img1.setRotation(isExpanded1 ? 180 : 0);
		expand_title1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The toggle branches on the section's actual visibility, not on isExpanded1. The
				// flag only records the state and never drives the branch.
				if (process_linear.getVisibility() == View.VISIBLE) {
					// The arrow turns from 180 back to 0, matching the collapsed angle set at
					// startup.
					BaseConfig.createRotateAnimator(expand_img1, 180, 0).start();
					// setAnimationListener replaces any earlier listener, so attaching it on every
					// collapse still leaves exactly one listener on mHiddenAction.
					mHiddenAction.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
							// The section is hidden only after the slide ends; hiding it first
							// would make the animation invisible. For those 300 ms it is still
							// VISIBLE, so a click in that window takes this branch again and
							// restarts the collapse.
							process_linear.setVisibility(View.GONE);
							// The separator line goes with the section, so after each toggle both
							// share the same visibility.
							expand_space_line.setVisibility(View.GONE);
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}
					});
					process_linear.startAnimation(mHiddenAction);
					// The flag is cleared at once, before the view becomes GONE at animation end.
					// For up to 300 ms it and the real visibility disagree.
					isExpanded1 = false;
				} else {
					// The arrow turns from 0 to 180, matching the expanded angle set at startup.
					BaseConfig.createRotateAnimator(expand_img1, 0, 180).start();
					// The section must be VISIBLE before the show animation starts, or the slide
					// would run on a view that is not drawn.
					process_linear.setVisibility(View.VISIBLE);
					expand_space_line.setVisibility(View.VISIBLE);
					// The section slides down from -0.1 of its height into place, reversing
					// mHiddenAction.
					process_linear.startAnimation(mShowAction);
					isExpanded1 = true;
				}
			}
		});
	}

}
