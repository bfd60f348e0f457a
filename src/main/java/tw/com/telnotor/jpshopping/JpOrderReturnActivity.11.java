package tw.com.telnotor.jpshopping;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import java.util.ArrayList;
import java.util.List;
import tw.com.telnotor.android.R;

public class JpOrderReturnActivity extends AppCompatActivity {

	private RelativeLayout expand_title1;

	private List<String> history_addtime_List;

	private List<String> history_author_List;

	private List<String> history_content_List;

	private List<String> history_title_List;

	private String id;

	private List<String> transport_date_List;

	private List<String> transport_state_List;


	private class RecyclerViewAdapter_History extends RecyclerView.Adapter<RecyclerViewAdapter_History.ViewHolder> {


		private List<Boolean> isExpanded;


		public RecyclerViewAdapter_History() {
			isExpanded = new ArrayList<>();
			// Sized once from the title list, so the history lists must not grow after the adapter
			// is built, or get(position) at bind time runs past the end.
			for(int i = 0; i < JpOrderReturnActivity.this.history_title_List.size(); i++) {
				isExpanded.add(false);
			}
		}


		@NonNull
		@Override
		public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.jp_track_data_info2, parent, false);
			ViewHolder viewHolder = new ViewHolder(view);
			return viewHolder;
		}


		@Override
		public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
			// The title, content, time and author lists are read by the same index, so each must
			// be at least as long as the title list.
			holder.history_title.setText(JpOrderReturnActivity.this.history_title_List.get(position));
			holder.history_content.setText(JpOrderReturnActivity.this.history_content_List.get(position));
			holder.history_time.setText(JpOrderReturnActivity.this.history_addtime_List.get(position));
			// Only an author exactly equal to "樂淘" gets the telnotor icon; any other value gets the
			// customer icon, and a null entry throws.
			if(JpOrderReturnActivity.this.history_author_List.get(position).equals("樂淘")) {
				holder.history_author.setBackgroundResource(R.drawable.icon_account_telnotor);
			} else {
				holder.history_author.setBackgroundResource(R.drawable.icon_account_customer);
			}
			// Slides from its place to 10% of its own height upward; a 200 px layout ends 20 px
			// higher.
			TranslateAnimation mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -0.1f);
			mHiddenAction.setDuration(300);
			// The reverse move: starts 10% above and settles back in place.
			TranslateAnimation mShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -0.1f, Animation.RELATIVE_TO_SELF, 0.0f);
			mShowAction.setDuration(300);
			// Rows are recycled, so visibility and arrow rotation are restored from isExpanded on
			// every bind instead of kept from the previous row.
			holder.expand_layout.setVisibility(isExpanded.get(position) ? View.VISIBLE : View.GONE);
			// 180 degrees marks an expanded row, 0 a collapsed one; the click handlers animate
			// between these same two angles.
			holder.expand_img.setRotation(isExpanded.get(position) ? 180f : 0f);
			holder.expand_title1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(holder.expand_layout.getVisibility() == View.VISIBLE) {
						createRotateAnimator(holder.expand_img, 180f, 0f).start();
						mHiddenAction.setAnimationListener(new Animation.AnimationListener() {
							@Override
							public void onAnimationStart(Animation animation) {

							}

							@Override
							public void onAnimationEnd(Animation animation) {
								holder.expand_layout.setVisibility(View.GONE);
							}

							@Override
							public void onAnimationRepeat(Animation animation) {

							}
						});
						// The layout is hidden only when the slide-up ends, so the 300 ms motion
						// stays visible; isExpanded is updated at once, not after the animation.
						holder.expand_layout.startAnimation(mHiddenAction);
						isExpanded.set(position, false);
					} else {
						createRotateAnimator(holder.expand_img, 0f, 180f).start();
						// Made visible before the animation starts, because a GONE view does not
						// draw its animation.
						holder.expand_layout.setVisibility(View.VISIBLE);
						holder.expand_layout.startAnimation(mShowAction);
						isExpanded.set(position, true);
					}
				}
			});
			// Same toggle as the title row, so tapping either the title or the arrow expands or
			// collapses the row.
			holder.expand_img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(holder.expand_layout.getVisibility() == View.VISIBLE) {
						createRotateAnimator(holder.expand_img, 180f, 0f).start();
						mHiddenAction.setAnimationListener(new Animation.AnimationListener() {
							@Override
							public void onAnimationStart(Animation animation) {

							}

							@Override
							public void onAnimationEnd(Animation animation) {
								holder.expand_layout.setVisibility(View.GONE);
							}

							@Override
							public void onAnimationRepeat(Animation animation) {

							}
						});
						holder.expand_layout.startAnimation(mHiddenAction);
						isExpanded.set(position, false);
					} else {
						createRotateAnimator(holder.expand_img, 0f, 180f).start();
						holder.expand_layout.setVisibility(View.VISIBLE);
						holder.expand_layout.startAnimation(mShowAction);
						isExpanded.set(position, true);
					}
				}
			});
		}


		@Override
		public int getItemCount() {
			return JpOrderReturnActivity.this.history_title_List.size();
		}


		public class ViewHolder extends RecyclerView.ViewHolder {


			public TextView history_title;

			public TextView history_time;

			public TextView history_content;

			public ImageView history_author;

			public RelativeLayout expand_img;

			public RelativeLayout expand_layout;

			public RelativeLayout expand_title1;


			public ViewHolder(View view) {
				super(view);
				expand_img = view.findViewById(R.id.expand_img);
				expand_layout = view.findViewById(R.id.expand_layout);
				history_title = view.findViewById(R.id.history_title);
				history_time = view.findViewById(R.id.history_time);
				history_content = view.findViewById(R.id.history_content);
				history_author = view.findViewById(R.id.history_author);
				expand_title1 = view.findViewById(R.id.expand_title1);
			}


		}


	}


	private class RecyclerViewAdapter_Transport extends RecyclerView.Adapter<RecyclerViewAdapter_Transport.ViewHolder> {


		public RecyclerViewAdapter_Transport() {

		}


		@NonNull
		@Override
		public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.orderlist_history_data_info, parent, false);
			ViewHolder viewHolder = new ViewHolder(view);
			return viewHolder;
		}


		@Override
		public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
			holder.time.setText(JpOrderReturnActivity.this.transport_date_List.get(position));
			holder.state.setText(JpOrderReturnActivity.this.transport_state_List.get(position));
		}


		@Override
		public int getItemCount() {
			// The count comes from the state list, so the date list must be at least as long.
			return JpOrderReturnActivity.this.transport_state_List.size();
		}


		public class ViewHolder extends RecyclerView.ViewHolder {


			public TextView time;

			public TextView state;


			public ViewHolder(View view) {
				super(view);
				time = view.findViewById(com.facebook.R.id.time);
				state = view.findViewById(R.id.state);
			}


		}


	}


}
