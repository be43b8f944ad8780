/*
 * Runs the tax-resident statement after logIn: tips screen 501, then statement 503, then result
 * 502. Choosing type1 alone leaves the submit button disabled, and ticking the agreement box
 * enables it. Once submitted and settled, the user info's tax resident type reads 1, an update
 * toast shows and 502 shows the matching text.
 */
package com.garvazo.viewhelpers.tax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Button;

import com.garvazo.activity.R;
import com.garvazo.viewhelpers.p2p.ProductScreenTest;
import com.ixmevio.eventflower.IEventFlower;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The tax-resident statement as the user-info page opens it: tips (501), statement (503), result (502). */
@RunWith(RobolectricTestRunner.class)
public class TaxStatementTest extends ProductScreenTest {

    @Test
    public void statementNeedsTheAgreementThenIsKeptByTheServer() {
        logIn();
        Activity tips = open(501, new IEventFlower.DefaultEventParam());
        click(tips, R.id.go_finish);
        Activity statement = screen(503);
        // type1 is the choice that later reads back as tax resident type 1.
        click(statement, R.id.type1);
        Button submit = view(statement, R.id.button);
        assertFalse("submit needs the agreement ticked", submit.isEnabled());

        click(statement, R.id.checkBox);
        assertTrue(submit.isEnabled());
        click(statement, R.id.button);
        // settle lets the request finish before the user info is read.
        settle();
        assertEquals(1, app.getUserInfo().getTaxResidentType());
        toast("更新成功");
        shows(502, "仅为中国税收居民");
    }
}
