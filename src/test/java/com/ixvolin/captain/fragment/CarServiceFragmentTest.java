/*
 * Checks the service grid on MainActivity's rl_insure tab. Its first cell reads 保险, and clicking
 * cells 0 to 4 starts NewInsuranceActivity, ShipTradingActivity, OilCardActivity, MaTouActivity
 * and HuowuTradingActivity in that order, while cell 5 starts nothing.
 */
package com.ixvolin.captain.fragment;

import android.content.Intent;
import android.widget.GridView;

import com.ixvolin.captain.AppTest;
import com.ixvolin.captain.MainActivity;
import com.ixvolin.captain.R;
import com.ixvolin.captain.activitys.HuowuTradingActivity;
import com.ixvolin.captain.activitys.MaTouActivity;
import com.ixvolin.captain.activitys.NewInsuranceActivity;
import com.ixvolin.captain.activitys.OilCardActivity;
import com.ixvolin.captain.activitys.ShipTradingActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class CarServiceFragmentTest extends AppTest {

    @Test
    public void eachCellOpensItsScreen() {
        login();
        MainActivity main = start(MainActivity.class);
        click(main, R.id.rl_insure);
        GridView grid = (GridView) main.findViewById(R.id.gv_gridview);
        assertTrue(texts(grid.getAdapter().getView(0, null, grid)).contains("保险"));
        // Takes whatever the tab click started, so each loop step reads only the intent started by
        // its own cell.
        nextStarted(main);
        Class<?>[] screens = {NewInsuranceActivity.class, ShipTradingActivity.class, OilCardActivity.class, MaTouActivity.class,
                HuowuTradingActivity.class, null};
        for (int i = 0; i < screens.length; i++) {
            grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
            Intent next = nextStarted(main);
            // The null entry marks the sixth cell, which must start nothing.
            if (screens[i] == null) {
                assertNull(next);
            } else {
                assertEquals(screens[i].getName(), next.getComponent().getClassName());
            }
        }
    }
}
