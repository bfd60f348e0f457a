/*
 * Supplies RecyclerView adapters that each render a list of rows from parallel data (a title list,
 * a TypedArray of icon resources and, for most, a list of count strings) and turn a tap on a row
 * into an Activity launch. The About, Help and Service adapters build a help-page URL on the
 * domain from BaseConfig and open it through the shared intentWebview helper. The remaining
 * adapters start a screen with an integer "function" extra derived from the row position. Every
 * adapter takes its row count from the title list, so the other lists it was given must cover at
 * least as many indices. The position captured when a row is bound is the value its click listener
 * later acts on.
 */
package tw.com.telnotor.library;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import tw.com.telnotor.android.BaseConfig;
import tw.com.telnotor.android.ItemFunctionActivity;
import tw.com.telnotor.android.ItemWebviewNoClickActivity;
import tw.com.telnotor.android.R;
import tw.com.telnotor.ebay.EbayItemFunctionActivity;
import tw.com.telnotor.jpshopping.JpItemFunctionActivity;
import tw.com.telnotor.yahoo.ShipmentActivity;
import tw.com.telnotor.yahoo.ShipmentSeaActivity;

/**
 * Holds no state of its own; it only groups the static nested adapters and the private URL-launch
 * helper they share.
 */
public class TelnotorSideBar {

    /**
     * Builds an explicit Intent for ItemWebviewNoClickActivity with the complete URL under the
     * "url" extra and starts it from the given activity, so every help-page row in this class goes
     * through this one place.
     */
    static private void intentWebview(Activity activity, String url){
        Intent intent;
        intent = new Intent(activity, ItemWebviewNoClickActivity.class);
        intent.putExtra("url",url);
        activity.startActivity(intent);
    }

    /**
     * Lists help topics with an icon and title; a tap on one of the first seven rows opens a help
     * page chosen by that row's position.
     */
    static public class RecyclerViewAdapter_About extends RecyclerView.Adapter<RecyclerViewAdapter_About.ViewHolder>{
        /**
         * Its size is the row count, and each index also selects the icon and the help page for
         * that row.
         */
        private List<String> titleInfo;
        /**
         * Read by position in parallel with titleInfo, so it needs an entry for every title index
         * and must not be recycled by the caller while this adapter is still binding rows.
         */
        private TypedArray imageList;
        /**
         * Serves both as the Context for the launched Intent and as the Activity that starts it.
         */
        private Activity activity;

        /**
         * Keeps the references exactly as passed, with no copy, so the caller still owns the list
         * and the TypedArray.
         */
        public RecyclerViewAdapter_About(Activity activity, List<String> titleInfo, TypedArray imageList) {
            this.titleInfo = titleInfo;
            this.imageList = imageList;
            this.activity = activity;
        }

        @Override
        public RecyclerViewAdapter_About.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Passing the parent supplies layout params for the row, while false leaves attaching
            // the view to RecyclerView.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_account_data, parent, false);
            RecyclerViewAdapter_About.ViewHolder holder = new RecyclerViewAdapter_About.ViewHolder(view);
            return holder;
        }

        /**
         * Fills a row from the two parallel sources and installs a fresh click listener each time,
         * so a recycled row acts on its new position rather than the one it was first bound to.
         */
        @Override
        public void onBindViewHolder(RecyclerViewAdapter_About.ViewHolder holder, int position) {
            // The -1 is what getResourceId returns when the entry at this position is not a
            // resource reference.
            holder.imv.setBackgroundResource(imageList.getResourceId(position,-1));
            holder.title.setText(titleInfo.get(position));
            holder.relativeLayout.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    // Picks the help page from the bound position; for example, position 3 opens
                    // the domain followed by "/help/index.php?page=201001", and a row at position
                    // 7 or beyond matches no case, so tapping it starts nothing.
                    switch(position)
                    {
                        case 0:
                            // The domain is read from BaseConfig at click time, not at bind time,
                            // so a change to it takes effect on the next tap without rebinding.
                            intentWebview(activity, BaseConfig.getDomain()+"/help/index.php?page=400000");
                        break;
                        case 1:
                            intentWebview(activity, BaseConfig.getDomain()+"/help/index.php?page=402000");
                        break;
                        case 2:
                            intentWebview(activity, BaseConfig.getDomain()+"/help/index.php?page=104001");
                        break;
                        case 3:
                            intentWebview(activity, BaseConfig.getDomain()+"/help/index.php?page=201001");
                            break;
                        case 4:
                            intentWebview(activity, BaseConfig.getDomain()+"/help/index.php?page=273");
                            break;
                        case 5:
                            intentWebview(activity, BaseConfig.getDomain()+"/help/index.php?page=301002");
                            break;
                        case 6:
                            intentWebview(activity, BaseConfig.getDomain()+"/help/index.php?page=301015");
                            break;
                    }
                }
            });
        }

        /**
         * Counts rows by titles alone, which is why imageList must be at least this long.
         */
        @Override
        public int getItemCount() {
            return titleInfo.size();
        }

        /**
         * Looks up the row's child views once at creation so that binding only sets their content;
         * imv_right is looked up but never set by this adapter.
         */
        public class ViewHolder extends RecyclerView.ViewHolder  {
            public TextView title;
            public ImageView imv_right;
            public RelativeLayout relativeLayout;
            public ImageView imv;

            public ViewHolder(View view) {
                super(view);
                // These ids must exist in home_account_data, since the bind step uses title,
                // relativeLayout and imv without a null check.
                title = (TextView) view.findViewById(R.id.title);
                imv_right = (ImageView) view.findViewById(R.id.imv_right);
                relativeLayout = (RelativeLayout) view.findViewById(R.id.relativeLayout);
                imv = (ImageView) view.findViewById(R.id.imv);
            }
        }
    }

    /**
     * Same row layout and data as the About adapter, but every row opens one and the same help
     * page whatever its position.
     */
    static public class RecyclerViewAdapter_Help extends RecyclerView.Adapter<RecyclerViewAdapter_Help.ViewHolder>{
        private List<String> titleInfo;
        private TypedArray imageList;
        private Activity activity;

        public RecyclerViewAdapter_Help(Activity activity, List<String> titleInfo, TypedArray imageList) {
            this.titleInfo = titleInfo;
            this.imageList = imageList;
            this.activity = activity;
        }

        @Override
        public RecyclerViewAdapter_Help.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_account_data, parent, false);
            RecyclerViewAdapter_Help.ViewHolder holder = new RecyclerViewAdapter_Help.ViewHolder(view);
            return holder;
        }

        /**
         * Binds icon and title by position, then attaches a listener that ignores the position.
         */
        @Override
        public void onBindViewHolder(RecyclerViewAdapter_Help.ViewHolder holder, int position) {
            holder.imv.setBackgroundResource(imageList.getResourceId(position,-1));
            holder.title.setText(titleInfo.get(position));
            holder.relativeLayout.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    // The URL does not depend on the row, so adding rows adds more entry points to
                    // the same page.
                    intentWebview(activity, BaseConfig.getDomain()+"/help/index.php?page=101000");
                }
            });
        }

        @Override
        public int getItemCount() {
            return titleInfo.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder  {
            public TextView title;
            public ImageView imv_right;
            public RelativeLayout relativeLayout;
            public ImageView imv;

            public ViewHolder(View view) {
                super(view);
                title = (TextView) view.findViewById(R.id.title);
                imv_right = (ImageView) view.findViewById(R.id.imv_right);
                relativeLayout = (RelativeLayout) view.findViewById(R.id.relativeLayout);
                imv = (ImageView) view.findViewById(R.id.imv);
            }
        }
    }

    /**
     * Lists service topics with an icon and title; only the first five rows open a help page, each
     * chosen by position.
     */
    static public class RecyclerViewAdapter_Service extends RecyclerView.Adapter<RecyclerViewAdapter_Service.ViewHolder>{
        private List<String> titleInfo;
        private TypedArray imageList;
        private Activity activity;

        public RecyclerViewAdapter_Service(Activity activity, List<String> titleInfo, TypedArray imageList) {
            this.titleInfo = titleInfo;
            this.imageList = imageList;
            this.activity = activity;
        }

        @Override
        public RecyclerViewAdapter_Service.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_account_data, parent, false);
            RecyclerViewAdapter_Service.ViewHolder holder = new RecyclerViewAdapter_Service.ViewHolder(view);
            return holder;
        }

        /**
         * Follows the same bind pattern as the About adapter, with a five-entry position table in
         * place of seven.
         */
        @Override
        public void onBindViewHolder(RecyclerViewAdapter_Service.ViewHolder holder, int position) {
            holder.imv.setBackgroundResource(imageList.getResourceId(position,-1));
            holder.title.setText(titleInfo.get(position));
            holder.relativeLayout.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    // For example, position 0 opens the domain followed by
                    // "/help/index.php?page=213"; position 5 or higher matches no case and the tap
                    // is ignored.
                    switch(position)
                    {
                        case 0:
                            intentWebview(activity, BaseConfig.getDomain()+"/help/index.php?page=213");
                            break;
                        case 1:
                            intentWebview(activity, BaseConfig.getDomain()+"/help/index.php?page=193");
                            break;
                        case 2:
                            intentWebview(activity, BaseConfig.getDomain()+"/help/index.php?page=174");
                            break;
                        case 3:
                            intentWebview(activity, BaseConfig.getDomain()+"/help/index.php?page=209");
                            break;
                        case 4:
                            intentWebview(activity, BaseConfig.getDomain()+"/help/index.php?page=210");
                            break;
                    }
                }
            });
        }

        /**
         * Rows beyond index 4 are still shown as long as titleInfo holds them, even though tapping
         * them does nothing.
         */
        @Override
        public int getItemCount() {
            return titleInfo.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder  {
            public TextView title;
            public ImageView imv_right;
            public RelativeLayout relativeLayout;
            public ImageView imv;

            public ViewHolder(View view) {
                super(view);
                title = (TextView) view.findViewById(R.id.title);
                imv_right = (ImageView) view.findViewById(R.id.imv_right);
                relativeLayout = (RelativeLayout) view.findViewById(R.id.relativeLayout);
                imv = (ImageView) view.findViewById(R.id.imv);
            }
        }
    }

    /**
     * Shows rows with an icon, a title and a count badge, and a tap opens ItemFunctionActivity
     * carrying the row position as the "function" extra.
     */
    static public class RecyclerViewAdapter_Yahoo1 extends RecyclerView.Adapter<RecyclerViewAdapter_Yahoo1.ViewHolder>{
        private List<String> titleInfo;
        /**
         * Text for each row's badge, read by position like the titles, so it must have a non-null
         * entry for every title index.
         */
        private List<String> countInfo;
        private TypedArray imageList;
        private Activity activity;

        /**
         * Note the argument order: countInfo comes last, after the TypedArray, unlike the field
         * order.
         */
        public RecyclerViewAdapter_Yahoo1(Activity activity,List<String> titleInfo, TypedArray imageList, List<String> countInfo) {
            this.titleInfo = titleInfo;
            this.imageList = imageList;
            this.countInfo = countInfo;
            this.activity = activity;
        }

        @Override
        public RecyclerViewAdapter_Yahoo1.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Uses home_account_data2 rather than home_account_data because this row needs the
            // count TextView.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_account_data2, parent, false);
            RecyclerViewAdapter_Yahoo1.ViewHolder holder = new RecyclerViewAdapter_Yahoo1.ViewHolder(view);
            return holder;
        }

        /**
         * Sets icon and title, decides whether the badge shows, then wires the tap to a launch
         * with the bound position.
         */
        @Override
        public void onBindViewHolder(RecyclerViewAdapter_Yahoo1.ViewHolder holder, final int position) {
            holder.imv.setBackgroundResource(imageList.getResourceId(position,-1));
            holder.title.setText(titleInfo.get(position));
            // The test is an exact string match, so only "0" hides the badge; "00", "" or " 0"
            // would still be shown as text, and a null entry would throw here.
            if(countInfo.get(position).equals("0")){
                // GONE rather than INVISIBLE, so the hidden badge takes up no space in the row.
                holder.count.setVisibility(View.GONE);
            }else{
                // Must be reset explicitly because a recycled holder may still be GONE from an
                // earlier row whose count was "0".
                holder.count.setVisibility(View.VISIBLE);
                holder.count.setText(countInfo.get(position));
            }
            holder.relativeLayout.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    // Position 0 sends function 0, position 1 sends 1, and so on, with no upper
                    // bound checked here.
                    Intent intent = new Intent(activity, ItemFunctionActivity.class);
                    intent.putExtra("function", position);
                    activity.startActivity(intent);
                }
            });
        }

        /**
         * Row count is taken from titles only; countInfo and imageList must be at least this long
         * or binding will fail.
         */
        @Override
        public int getItemCount() {
            return titleInfo.size();
        }

        /**
         * Caches title, count, relativeLayout and imv; the activity field is never assigned here
         * and stays null.
         */
        public class ViewHolder extends RecyclerView.ViewHolder  {
            public TextView title;
            public TextView count;
            public RelativeLayout relativeLayout;
            public ImageView imv;
            public Activity activity;

            public ViewHolder(View view) {
                super(view);
                title = (TextView) view.findViewById(R.id.title);
                count = (TextView) view.findViewById(R.id.count);
                relativeLayout = (RelativeLayout) view.findViewById(R.id.relativeLayout);
                imv = (ImageView) view.findViewById(R.id.imv);
            }
        }
    }

    /**
     * Identical to RecyclerViewAdapter_Yahoo1 except that the "function" value sent to
     * ItemFunctionActivity is shifted up by 8.
     */
    static public class RecyclerViewAdapter_Yahoo2 extends RecyclerView.Adapter<RecyclerViewAdapter_Yahoo2.ViewHolder>{
        private List<String> titleInfo;
        private List<String> countInfo;
        private TypedArray imageList;
        private Activity activity;

        public RecyclerViewAdapter_Yahoo2(Activity activity,List<String> titleInfo, TypedArray imageList, List<String> countInfo) {
            this.titleInfo = titleInfo;
            this.imageList = imageList;
            this.countInfo = countInfo;
            this.activity = activity;
        }

        @Override
        public RecyclerViewAdapter_Yahoo2.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_account_data2, parent, false);
            RecyclerViewAdapter_Yahoo2.ViewHolder holder = new RecyclerViewAdapter_Yahoo2.ViewHolder(view);
            return holder;
        }

        /**
         * Binding follows the same badge rule as Yahoo1: an exact "0" hides the count, anything
         * else shows it as given.
         */
        @Override
        public void onBindViewHolder(RecyclerViewAdapter_Yahoo2.ViewHolder holder, final int position) {
            holder.imv.setBackgroundResource(imageList.getResourceId(position,-1));
            holder.title.setText(titleInfo.get(position));
            if(countInfo.get(position).equals("0")){
                holder.count.setVisibility(View.GONE);
            }else{
                holder.count.setVisibility(View.VISIBLE);
                holder.count.setText(countInfo.get(position));
            }
            holder.relativeLayout.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(activity, ItemFunctionActivity.class);
                    // The offset means position 0 sends 8 and position 3 sends 11, so this list's
                    // values begin where Yahoo1's positions 0 through 7 end.
                    intent.putExtra("function", position + 8);
                    activity.startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return titleInfo.size();
        }

        /**
         * Same four views as the Yahoo1 holder, without the extra activity field.
         */
        public class ViewHolder extends RecyclerView.ViewHolder  {
            public TextView title;
            public TextView count;
            public RelativeLayout relativeLayout;
            public ImageView imv;

            public ViewHolder(View view) {
                super(view);
                title = (TextView) view.findViewById(R.id.title);
                count = (TextView) view.findViewById(R.id.count);
                relativeLayout = (RelativeLayout) view.findViewById(R.id.relativeLayout);
                imv = (ImageView) view.findViewById(R.id.imv);
            }
        }
    }

    /**
     * Shows icon, title and count badge rows, and a tap opens EbayItemFunctionActivity with the
     * row position as "function".
     */
    static public class RecyclerViewAdapter_Ebay1 extends RecyclerView.Adapter<RecyclerViewAdapter_Ebay1.ViewHolder>{
        private List<String> titleInfo;
        private List<String> countInfo;
        private TypedArray imageList;
        private Activity activity;

        public RecyclerViewAdapter_Ebay1(Activity activity, List<String> titleInfo, TypedArray imageList, List<String> countInfo) {
            this.titleInfo = titleInfo;
            this.imageList = imageList;
            this.countInfo = countInfo;
            this.activity = activity;
        }

        @Override
        public RecyclerViewAdapter_Ebay1.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_account_data2, parent, false);
            RecyclerViewAdapter_Ebay1.ViewHolder holder = new RecyclerViewAdapter_Ebay1.ViewHolder(view);
            return holder;
        }

        /**
         * Same bind steps as the Yahoo adapters; only the launched Activity class differs.
         */
        @Override
        public void onBindViewHolder(RecyclerViewAdapter_Ebay1.ViewHolder holder, final int position) {
            holder.imv.setBackgroundResource(imageList.getResourceId(position,-1));
            holder.title.setText(titleInfo.get(position));
            // An exact "0" hides the badge; any other string, including an empty one, is shown as
            // is.
            if(countInfo.get(position).equals("0")){
                holder.count.setVisibility(View.GONE);
            }else{
                holder.count.setVisibility(View.VISIBLE);
                holder.count.setText(countInfo.get(position));
            }
            holder.relativeLayout.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    // Position 2, for example, starts EbayItemFunctionActivity with function 2.
                    Intent intent = new Intent(activity, EbayItemFunctionActivity.class);
                    intent.putExtra("function", position);
                    activity.startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return titleInfo.size();
        }

        /**
         * Requires the count view, so it only works with home_account_data2, the layout inflated
         * above.
         */
        public class ViewHolder extends RecyclerView.ViewHolder  {
            public TextView title;
            public TextView count;
            public RelativeLayout relativeLayout;
            public ImageView imv;

            public ViewHolder(View view) {
                super(view);
                title = (TextView) view.findViewById(R.id.title);
                count = (TextView) view.findViewById(R.id.count);
                relativeLayout = (RelativeLayout) view.findViewById(R.id.relativeLayout);
                imv = (ImageView) view.findViewById(R.id.imv);

            }
        }
    }

    /**
     * Matches RecyclerViewAdapter_Ebay1 but adds 8 to the "function" value sent to
     * EbayItemFunctionActivity.
     */
    static public class RecyclerViewAdapter_Ebay2 extends RecyclerView.Adapter<RecyclerViewAdapter_Ebay2.ViewHolder>{
        private List<String> titleInfo;
        private List<String> countInfo;
        private TypedArray imageList;
        private Activity activity;

        public RecyclerViewAdapter_Ebay2(Activity activity,List<String> titleInfo, TypedArray imageList, List<String> countInfo) {
            this.titleInfo = titleInfo;
            this.imageList = imageList;
            this.countInfo = countInfo;
            this.activity = activity;
        }

        @Override
        public RecyclerViewAdapter_Ebay2.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_account_data2, parent, false);
            RecyclerViewAdapter_Ebay2.ViewHolder holder = new RecyclerViewAdapter_Ebay2.ViewHolder(view);
            return holder;
        }

        /**
         * Binds the same way as Ebay1, including the exact "0" test that hides the badge.
         */
        @Override
        public void onBindViewHolder(RecyclerViewAdapter_Ebay2.ViewHolder holder, final int position) {
            holder.imv.setBackgroundResource(imageList.getResourceId(position,-1));
            holder.title.setText(titleInfo.get(position));
            if(countInfo.get(position).equals("0")){
                holder.count.setVisibility(View.GONE);
            }else{
                holder.count.setVisibility(View.VISIBLE);
                holder.count.setText(countInfo.get(position));
            }
            holder.relativeLayout.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(activity, EbayItemFunctionActivity.class);
                    // Position 0 sends 8 and position 4 sends 12, so values from this list start
                    // after Ebay1's positions 0 through 7.
                    intent.putExtra("function", position + 8);
                    activity.startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return titleInfo.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder  {
            public TextView title;
            public TextView count;
            public RelativeLayout relativeLayout;
            public ImageView imv;

            public ViewHolder(View view) {
                super(view);
                title = (TextView) view.findViewById(R.id.title);
                count = (TextView) view.findViewById(R.id.count);
                relativeLayout = (RelativeLayout) view.findViewById(R.id.relativeLayout);
                imv = (ImageView) view.findViewById(R.id.imv);
            }
        }
    }

    /**
     * Shows icon, title and count badge rows, and a tap opens JpItemFunctionActivity with the
     * unshifted row position as "function".
     */
    static public class RecyclerViewAdapter_Jpshopping extends RecyclerView.Adapter<RecyclerViewAdapter_Jpshopping.ViewHolder>{
        private List<String> titleInfo;
        private List<String> countInfo;
        private TypedArray imageList;
        private Activity activity;

        public RecyclerViewAdapter_Jpshopping(Activity activity,List<String> titleInfo, TypedArray imageList, List<String> countInfo) {
            this.titleInfo = titleInfo;
            this.imageList = imageList;
            this.countInfo = countInfo;
            this.activity = activity;
        }

        @Override
        public RecyclerViewAdapter_Jpshopping.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_account_data2, parent, false);
            RecyclerViewAdapter_Jpshopping.ViewHolder holder = new RecyclerViewAdapter_Jpshopping.ViewHolder(view);
            return holder;
        }

        /**
         * Same badge rule as the other counted adapters: an exact "0" hides the count, anything
         * else is shown.
         */
        @Override
        public void onBindViewHolder(RecyclerViewAdapter_Jpshopping.ViewHolder holder, final int position) {
            holder.imv.setBackgroundResource(imageList.getResourceId(position,-1));
            holder.title.setText(titleInfo.get(position));
            if(countInfo.get(position).equals("0")){
                holder.count.setVisibility(View.GONE);
            }else{
                holder.count.setVisibility(View.VISIBLE);
                holder.count.setText(countInfo.get(position));
            }
            holder.relativeLayout.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    // Position 1, for example, sends function 1; this adapter has no offset
                    // variant in this class.
                    Intent intent = new Intent(activity, JpItemFunctionActivity.class);
                    intent.putExtra("function", position);
                    activity.startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return titleInfo.size();
        }

        /**
         * Holds the same four views as the other counted adapters, looked up from
         * home_account_data2.
         */
        public class ViewHolder extends RecyclerView.ViewHolder  {
            public TextView title;
            public TextView count;
            public RelativeLayout relativeLayout;
            public ImageView imv;

            public ViewHolder(View view) {
                super(view);
                title = (TextView) view.findViewById(R.id.title);
                count = (TextView) view.findViewById(R.id.count);
                relativeLayout = (RelativeLayout) view.findViewById(R.id.relativeLayout);
                imv = (ImageView) view.findViewById(R.id.imv);
            }
        }
    }

    /**
     * Shows icon, title and count badge rows, and a tap opens ShipmentActivity with the row
     * position as "function".
     */
    static public class RecyclerViewAdapter_Shipment extends RecyclerView.Adapter<RecyclerViewAdapter_Shipment.ViewHolder>{
        private List<String> titleInfo;
        private List<String> countInfo;
        private TypedArray imageList;
        private Activity activity;

        public RecyclerViewAdapter_Shipment(Activity activity,List<String> titleInfo, TypedArray imageList, List<String> countInfo) {
            this.titleInfo = titleInfo;
            this.imageList = imageList;
            this.countInfo = countInfo;
            this.activity = activity;
        }

        @Override
        public RecyclerViewAdapter_Shipment.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_account_data2, parent, false);
            RecyclerViewAdapter_Shipment.ViewHolder holder = new RecyclerViewAdapter_Shipment.ViewHolder(view);
            return holder;
        }

        /**
         * Binds icon, title and badge exactly as the other counted adapters do, then attaches the
         * launch listener.
         */
        @Override
        public void onBindViewHolder(RecyclerViewAdapter_Shipment.ViewHolder holder, final int position) {
            holder.imv.setBackgroundResource(imageList.getResourceId(position,-1));
            holder.title.setText(titleInfo.get(position));
            if(countInfo.get(position).equals("0")){
                holder.count.setVisibility(View.GONE);
            }else{
                holder.count.setVisibility(View.VISIBLE);
                holder.count.setText(countInfo.get(position));
            }
            holder.relativeLayout.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    // Position 0 starts ShipmentActivity with function 0, and each later row sends
                    // its own index.
                    Intent intent = new Intent(activity, ShipmentActivity.class);
                    intent.putExtra("function", position);
                    activity.startActivity(intent);
                }
            });
        }

        /**
         * Counts titles only, so countInfo and imageList must cover the same indices.
         */
        @Override
        public int getItemCount() {
            return titleInfo.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder  {
            public TextView title;
            public TextView count;
            public RelativeLayout relativeLayout;
            public ImageView imv;

            public ViewHolder(View view) {
                super(view);
                title = (TextView) view.findViewById(R.id.title);
                count = (TextView) view.findViewById(R.id.count);
                relativeLayout = (RelativeLayout) view.findViewById(R.id.relativeLayout);
                imv = (ImageView) view.findViewById(R.id.imv);
            }
        }
    }

    /**
     * Same as RecyclerViewAdapter_Shipment, but a tap opens ShipmentSeaActivity with the row
     * position as "function".
     */
    static public class RecyclerViewAdapter_Shipmentsea extends RecyclerView.Adapter<RecyclerViewAdapter_Shipmentsea.ViewHolder>{
        private List<String> titleInfo;
        private List<String> countInfo;
        private TypedArray imageList;
        private Activity activity;

        public RecyclerViewAdapter_Shipmentsea(Activity activity,List<String> titleInfo, TypedArray imageList, List<String> countInfo) {
            this.titleInfo = titleInfo;
            this.imageList = imageList;
            this.countInfo = countInfo;
            this.activity = activity;
        }

        @Override
        public RecyclerViewAdapter_Shipmentsea.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_account_data2, parent, false);
            RecyclerViewAdapter_Shipmentsea.ViewHolder holder = new RecyclerViewAdapter_Shipmentsea.ViewHolder(view);
            return holder;
        }

        /**
         * Uses the same exact "0" badge test and VISIBLE reset as the other counted adapters.
         */
        @Override
        public void onBindViewHolder(RecyclerViewAdapter_Shipmentsea.ViewHolder holder, final int position) {
            holder.imv.setBackgroundResource(imageList.getResourceId(position,-1));
            holder.title.setText(titleInfo.get(position));
            // A count of "0" hides the badge for this row; since the view is reused, the else
            // branch must restore visibility for nonzero counts.
            if(countInfo.get(position).equals("0")){
                holder.count.setVisibility(View.GONE);
            }else{
                holder.count.setVisibility(View.VISIBLE);
                holder.count.setText(countInfo.get(position));
            }
            holder.relativeLayout.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    // No offset is applied, so position 3 sends function 3 to ShipmentSeaActivity.
                    Intent intent = new Intent(activity, ShipmentSeaActivity.class);
                    intent.putExtra("function", position);
                    activity.startActivity(intent);
                }
            });
        }

        /**
         * Row count comes from titleInfo alone.
         */
        @Override
        public int getItemCount() {
            return titleInfo.size();
        }

        /**
         * Caches the four row views once per inflated row so each rebind only updates their
         * content.
         */
        public class ViewHolder extends RecyclerView.ViewHolder  {
            public TextView title;
            public TextView count;
            public RelativeLayout relativeLayout;
            public ImageView imv;

            public ViewHolder(View view) {
                super(view);
                title = (TextView) view.findViewById(R.id.title);
                count = (TextView) view.findViewById(R.id.count);
                relativeLayout = (RelativeLayout) view.findViewById(R.id.relativeLayout);
                imv = (ImageView) view.findViewById(R.id.imv);
            }
        }
    }
}
