/*
 * Tests the first-start flow and the categories dialog. On a fresh start the login screen forwards
 * to the tutorial, which pages through three texts, and Skip returns to a login screen that stays
 * open. openCategories starts the AR camera as a returning user and opens the dialog through the
 * world's "categories" message. Saving a toggled category stores the filters and reloads the POIs
 * with that type; cancelling stores nothing and sends no request.
 */
package com.zenneto.loop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.LocationManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvivo.architect.ArchitectView;
import com.evvivo.cam.LoginActivity;
import com.zenneto.ar.model.FiltersManager;
import com.zenneto.ar.model.PoiCategory;
import com.zenneto.ar.utils.PreferencesUtils;
import com.zenneto.loop.dialog.CategoriesDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import me.relex.circleindicator.CircleIndicator;

public class TutorialAndCategoriesTest extends AppHarness {

    @Test
    public void firstStartPagesThroughTheTutorialAndSkipReachesLogin() throws Exception {
        // On first start, login forwards to the tutorial and finishes itself.
        LoginActivity launcher = start(LoginActivity.class, null);
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(TutorialActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(launcher.isFinishing());

        TutorialActivity tutorial = start(TutorialActivity.class, next);
        ViewPager pager = tutorial.findViewById(R.id.tutorial_pager);
        assertEquals(3, ((CircleIndicator) tutorial.findViewById(R.id.tutorial_pager_indicator)).getChildCount());
        Set<String> texts = new HashSet<>();
        // The pager holds only some pages as children, so each page is selected in turn and the
        // text of every attached child is collected. The set merges duplicates, leaving exactly
        // the three step texts.
        for (int page = 0; page < pager.getAdapter().getCount(); page++) {
            pager.setCurrentItem(page, false);
            idle();
            for (int i = 0; i < pager.getChildCount(); i++) {
                texts.add(((TextView) pager.getChildAt(i).findViewById(R.id.tutorial_page_text)).getText().toString());
            }
        }
        assertEquals(Set.of(app.getString(R.string.tutorial_step_1), app.getString(R.string.tutorial_step_2),
                app.getString(R.string.tutorial_step_3)), texts);

        // Skip stores showTutorial as false in the "Loop" preferences, so the next login screen
        // stays open and shows the Facebook button.
        tutorial.findViewById(R.id.tutorial_btn_skip).performClick();
        Intent login = shadowOf(tutorial).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertFalse(PreferencesUtils.getBooleanPrefrences(app, "showTutorial", true, "Loop"));
        LoginActivity second = start(LoginActivity.class, login);
        assertNull(shadowOf(second).getNextStartedActivity());
        assertEquals(View.VISIBLE, second.findViewById(R.id.login_facebook_button).getVisibility());
    }

    /**
     * Set by openCategories so that later checks can inspect the JavaScript calls made by that
     * camera's world.
     */
    private ArchitectView world;

    private CategoriesDialog openCategories() throws Exception {
        returningUserOnArDevice();
        world = startCam().findViewById(R.id.architectView);
        world.receiveFromWorld(new JSONObject("{\"functionName\":\"categories\"}"));
        idle();
        return (CategoriesDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Uses the child index as the adapter position, which matches only while the list is
     * unscrolled from the top.
     */
    private static View row(CategoriesDialog dialog, int position) {
        return ((RecyclerView) dialog.findViewById(R.id.categories_list)).getChildAt(position);
    }

    private static int selectedMark(View row) {
        return row.findViewById(R.id.item_category_selected_indicator).getVisibility();
    }

    @Test
    public void categoriesToggleAndSaveStoresThemAndReloadsThePois() throws Exception {
        CategoriesDialog dialog = openCategories();
        shadowOf(locationManager()).simulateLocation(location(LocationManager.NETWORK_PROVIDER));

        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, dialog.getWindow().getAttributes().width);
        // The dialog fills the screen width and lists 14 categories. Wikipedia comes first and is
        // active by default; hotels (value "lodging") comes second and is inactive.
        assertEquals(14, ((RecyclerView) dialog.findViewById(R.id.categories_list)).getAdapter().getItemCount());
        assertEquals(app.getString(R.string.category_wikipedia), ((TextView) row(dialog, 0).findViewById(R.id.item_category_name)).getText());
        assertEquals(View.VISIBLE, selectedMark(row(dialog, 0)));
        assertEquals(app.getString(R.string.category_hotels), ((TextView) row(dialog, 1).findViewById(R.id.item_category_name)).getText());
        assertEquals(View.GONE, selectedMark(row(dialog, 1)));
        row(dialog, 1).performClick();
        assertEquals(View.VISIBLE, selectedMark(row(dialog, 1)));

        // Save closes the dialog, stores lodging as active, and then reloads POIs with a
        // types=lodging request.
        dialog.findViewById(R.id.categories_btn_save).performClick();

        assertFalse(dialog.isShowing());
        List<PoiCategory> saved = FiltersManager.getFilters(app).getCategories();
        assertEquals("lodging", saved.get(1).getValue());
        assertTrue(saved.get(1).isActive());
        idleUntil(() -> world.getJavaScriptCalls().stream().anyMatch(call -> call.startsWith("World.loadPoisFromJsonData(")));
        assertTrue(server.requests().stream().anyMatch(request -> request.contains("types=lodging")));
    }

    @Test
    public void cancelledCategoriesStoreNothing() throws Exception {
        CategoriesDialog dialog = openCategories();

        // Cancel discards the toggle: wikipedia stays active in storage and no search is sent.
        row(dialog, 0).performClick();
        assertEquals(View.GONE, selectedMark(row(dialog, 0)));
        dialog.findViewById(R.id.categories_btn_cancel).performClick();

        assertFalse(dialog.isShowing());
        assertTrue(FiltersManager.getFilters(app).getCategories().get(0).isActive());
        assertTrue(server.requests().isEmpty());
    }
}
