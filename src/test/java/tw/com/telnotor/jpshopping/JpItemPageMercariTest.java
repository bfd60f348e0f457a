/*
 * Tests JpItemPageMercariActivity for items of store classes "3" and "2". open starts the page
 * with the itemcode, the store class and blank url, category and href extras. It asserts that the
 * content layout became visible, which marks a loaded item. cartLine finds a cart record by
 * itemcode, or null. The tests cover the featured-seller discount, the related lists, buy-now into
 * JpItemOrderActivity, variant choice through a NumberPicker dialog, a sold-out item, and for
 * class "2" its path, home button and drawer.
 */
package tw.com.telnotor.jpshopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.NumberPicker;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Test;

import tw.com.telnotor.android.R;

/** The Mercari item page and its buy-now, the Rakuma item on the same page, and adding to the cart from it. */
public class JpItemPageMercariTest extends ShopTestCase {

    static JpItemPageMercariActivity open(String itemcode, String store) {
        JpItemPageMercariActivity a = start(JpItemPageMercariActivity.class, new Intent().putExtra("itemcode", itemcode)
                .putExtra("jpCategoryClass", store).putExtra("url", "").putExtra("category_id", "").putExtra("category_p", "").putExtra("href", ""));
        // Unlike the list helper, this fails the test at once if the item never loads.
        assertTrue(idleUntil(() -> a.findViewById(R.id.relativeLayout).getVisibility() == View.VISIBLE));
        return a;
    }

    JSONObject cartLine(String itemcode) {
        for (JSONObject o : records("shop_cart")) if (o.optString("itemcode").equals(itemcode)) return o;
        return null;
    }

    @Test
    public void aFeaturedSellersItemShowsItsDiscountAndBuyNowGoesToCheckout() {
        login(USER_ID, "小明");
        JpItemPageMercariActivity a = open(SWITCH, "3");
        View page = a.getWindow().getDecorView();
        assertEquals("Nintendo Switch 有機ELモデル ホワイト 新品", text(page, R.id.title));
        // 5% off, at most 2,000 yen: 37,980 - 1,899
        assertTrue(idleUntil(() -> "36,081 円".equals(text(page, R.id.priceJp))));
        assertEquals("39,800", text(page, R.id.origin_price));
        assertTrue(shows(a.findViewById(R.id.linearLayout4_event), "合作賣家優惠5%OFF"));
        assertEquals("※優惠賣家商品以日幣原價5%現折。(最高折抵￥2,000日幣)", text(page, R.id.mercari_maxDiscount_tv));
        assertEquals("任天堂", text(page, R.id.brand));
        assertEquals("免日本運費", text(page, R.id.TransportFee));
        // the category path, the similar items and the seller's other items
        RecyclerView path = a.findViewById(R.id.recyclerView_category);
        // The path and the related lists arrive asynchronously, so each is polled for its expected
        // count.
        assertTrue(idleUntil(() -> path.getAdapter() != null && path.getAdapter().getItemCount() == 4));
        assertEquals("Nintendo Switch", text(row(path, 3), R.id.title_tv));
        RecyclerView sellerItems = a.findViewById(R.id.recyclerView_seller);
        assertTrue(idleUntil(() -> sellerItems.getAdapter() != null && sellerItems.getAdapter().getItemCount() == 2));
        RecyclerView similar = a.findViewById(R.id.recyclerView_recommend);
        assertTrue(idleUntil(() -> similar.getAdapter() != null && similar.getAdapter().getItemCount() == 1));

        // Buy now first writes a cart line, then starts checkout with that line's cart id and
        // quantity "1".
        click(a, R.id.layout_add_cart);
        Intent checkout = started(a);
        assertEquals(JpItemOrderActivity.class.getName(), target(checkout));
        JSONObject line = cartLine(SWITCH);
        assertNotNull(line);
        assertEquals(line.optString("cart_id"), checkout.getStringArrayListExtra("cart_id").get(0));
        assertEquals("1", checkout.getStringArrayListExtra("quantity").get(0));
        assertEquals("tanaka_games", line.optString("seller"));
    }

    @Test
    public void aShopsItemWantsItsVariantAndASoldOutItemCannotBeBought() {
        login(USER_ID, "小明");
        JpItemPageMercariActivity mug = open("m10000000004", "3");
        // Without a chosen variant, adding to the cart only shows a toast.
        click(mug, R.id.layout_shopping_cart);
        assertEquals("請選擇商品規格", lastToast());
        click(mug, R.id.relativeLayout_spec);
        Dialog picker = lastDialog();
        NumberPicker np = picker.findViewById(R.id.numberPicker1);
        // the blue mug is out of stock and not offered
        assertEquals(2, np.getMaxValue());
        np.setValue(2);
        click(picker, R.id.sure_layout);
        assertEquals("赤", text(mug.getWindow().getDecorView(), R.id.spec_tv));
        click(mug, R.id.layout_shopping_cart);
        assertTrue(idleUntil(() -> dialogShows("已加入購物車")));
        JSONObject line = cartLine("m10000000004");
        // The cart line stores the chosen variant both as display text and as its variant id.
        assertEquals("種類:赤", line.optString("spec"));
        assertEquals("mug-red", line.optString("variantId"));
        assertEquals("shop_peanuts", line.optString("seller"));

        JpItemPageMercariActivity gone = open("m10000000005", "3");
        assertTrue(shows(gone, "缺貨或已售完"));
        // A sold-out item still labels the button as the cart, but buying asks for a quantity and
        // writes no line.
        assertEquals("購物車", text(gone.getWindow().getDecorView(), R.id.tv_shopping_cart));
        click(gone, R.id.layout_add_cart);
        assertEquals("請輸入購買數量", lastToast());
        assertNull(cartLine("m10000000005"));
        idleFor(300); // its similar and seller lists answer (empty): let them land before the next test
    }

    @Test
    public void aRakumaItemShowsItsPathAndItsHomeIsRakumas() {
        // Class "2" loads the Rakuma item.
        JpItemPageMercariActivity a = open("c3d4e5f6a7", "2");
        View page = a.getWindow().getDecorView();
        assertEquals("オリンパス OM-1 フィルムカメラ 動作品", text(page, R.id.title));
        assertEquals("retro_camera", text(page, R.id.seller));
        RecyclerView path = a.findViewById(R.id.recyclerView_category);
        // The path is already set when open returns, so it is read without polling.
        assertEquals(3, path.getAdapter().getItemCount());
        assertEquals("底片相機", text(row(path, 2), R.id.title_tv));
        // Mercari's similar and seller lists are not asked for a Rakuma item
        idleFor(500);
        // A null adapter shows that the list was never filled.
        assertNull(((RecyclerView) a.findViewById(R.id.recyclerView_recommend)).getAdapter());
        click(a, R.id.layout_home);
        Intent home = nextStarted(a);
        assertEquals(JpShoppingActivity.class.getName(), target(home));
        // Home returns to the shopping screen with Rakuma's class as jpCategoryTree.
        assertEquals("2", home.getStringExtra("jpCategoryTree"));
    }

    @Test
    public void aRakumaItemsDrawerOpensItsCategoryList() {
        JpItemPageMercariActivity a = open("c3d4e5f6a7", "2");
        // These two clicks should make the category list visible after a short idle.
        click(a, R.id.dm);
        click(a, R.id.rl6);
        RecyclerView categories = a.findViewById(R.id.recyclerView_item);
        idleFor(300);
        assertEquals(View.VISIBLE, categories.getVisibility());
    }
}
