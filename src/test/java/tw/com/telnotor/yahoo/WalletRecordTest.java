/*
 * Checks the wallet transaction list and its detail screen, paging after a network failure, and
 * the re-login path, all against the test backend. The list is built with Robolectric and polled
 * until the seeded withdrawal row shows. Tapping that row starts AccountRecordDetailActivity with
 * the record's list_id, and the detail screen is then built from that Intent.
 */
package tw.com.telnotor.yahoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Wallet transactions: the list and one transaction in detail. */
public class WalletRecordTest extends WalletTestSupport {

    @Test
    public void seeTransactionsAndOneInDetail() {
        login(USER_ID, "小明");
        AccountRecordActivity list = Robolectric.buildActivity(AccountRecordActivity.class).setup().get();
        assertTrue(idleUntil(() -> shows(list, "提領至銀行帳戶")));
        // titles lose their <br>; a withdrawal shows as 支出, a top-up as 存入
        assertTrue(shows(list, "第一次付款：eBay 得標 TE250309002"));
        assertTrue(shows(list, "支出"));
        assertTrue(shows(list, "存入"));

        tap(list, "提領至銀行帳戶");
        Intent next = nextStarted(list);
        assertEquals(AccountRecordDetailActivity.class.getName(), target(next));
        // The tapped withdrawal hands its record id on as list_id.
        assertEquals("W0012", next.getStringExtra("list_id"));

        AccountRecordDetailActivity detail = Robolectric.buildActivity(AccountRecordDetailActivity.class, next).setup().get();
        assertTrue(idleUntil(() -> shows(detail, "2025-03-25 15:20")));
        // 605 and 5000 are the two amounts the withdrawal detail shows, next to the receiving
        // account with its number masked.
        assertTrue(shows(detail, "NT$605"));
        assertTrue(shows(detail, "NT$5000"));
        assertTrue(shows(detail, "(822) 中國信託商業銀行 城中分行 *****5678"));
        // no deposit on a withdrawal: a hyphen
        assertTrue(shows(detail, "--"));
    }

    @Test
    public void aNextPageLostToANetworkErrorLoadsOnTheNextScroll() throws Exception {
        login(USER_ID, "小明");
        AccountRecordActivity list = Robolectric.buildActivity(AccountRecordActivity.class).setup().get();
        assertTrue(idleUntil(() -> shows(list, "提領至銀行帳戶")));
        RecyclerView rows = list.findViewById(tw.com.telnotor.android.R.id.recyclerView);
        // the network is down while page 2 is asked for
        try (AutoCloseable down = networkDown("", new AtomicInteger())) {
            // Scrolling far past the end asks for page 2 while the network is down. Waiting for
            // the last dialog to close makes sure that request has failed before the block
            // restores the network.
            rows.scrollBy(0, 100000);
            assertTrue(idleUntil(() -> !lastDialog().isShowing()));
        }
        // The first page holds 10 records, and the failed page added none.
        assertEquals(10, rows.getAdapter().getItemCount());
        // back up a little and down to the end again: page 2 (W0002, W0001) is asked for again
        rows.scrollBy(0, -300);
        rows.scrollBy(0, 100000);
        assertTrue(idleUntil(() -> rows.getAdapter().getItemCount() == 12));
    }

    @Test
    public void aLapsedLoginAsksToLogInAgain() {
        login("U99999", "路人");
        AccountRecordActivity list = Robolectric.buildActivity(AccountRecordActivity.class).setup().get();
        assertTrue(idleUntil(() -> lastDialog() != null && lastDialog().findViewById(tw.com.telnotor.android.R.id.know_layout) != null));
        lastDialog().findViewById(tw.com.telnotor.android.R.id.know_layout).performClick();
        assertEquals(AccountLoginActivity.class.getName(), target(nextStarted(list)));
        // Following the dialog also clears the stored login.
        assertEquals(null, loggedInId());
    }
}
