package com.mm.diariosdeargentina;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest extends AppTest {

	@Test
	public void firstLoadFetchesTheCatalogueAndOpensOneTabPerSection() throws Exception {
		final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Intent next = await(() -> shadowOf(splash).getNextStartedActivity());

		assertEquals(TabsFragmentActivity.class.getName(), next.getComponent().getClassName());
		TabsFragmentActivity tabs = Robolectric.buildActivity(TabsFragmentActivity.class, next).setup().get();
		assertEquals(4, tabs.getSupportActionBar().getTabCount());
		assertEquals("Diarios", tabs.getSupportActionBar().getTabAt(0).getText());
	}
}
