package com.obbelix.bangbang.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.cmread.xueba.R;
import com.obbelix.bangbang.testing.FakeServer;
import com.obbelix.bangbang.testing.Screens;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWifiManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = InviteActivityTest.HotspotWifiManager.class)
public class InviteActivityTest {

	/** The phone's hotspot, which the framework on the test host does not have. */
	@Implements(WifiManager.class)
	public static class HotspotWifiManager extends ShadowWifiManager {
		static int state;

		@Implementation
		protected int getWifiApState() {
			return state;
		}
	}

	@Rule
	public Screens screens = new Screens();

	private final WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication()
			.getSystemService(Context.WIFI_SERVICE);

	private WifiConfiguration hotspot;

	@Before
	public void wifiOn() {
		HotspotWifiManager.state = WifiManager.WIFI_AP_STATE_DISABLED;
		wifi.setWifiEnabled(true);
		hotspot = new WifiConfiguration();
		wifi.setWifiApConfiguration(hotspot);
	}

	private InviteActivity startHotspot() {
		InviteActivity invite = screens.open(InviteActivity.class);
		invite.findViewById(R.id.skin_invite_hotspot_btn).performClick();
		// Wi-Fi goes off for the hotspot, which gets a password of 8 digits
		FakeServer.waitFor(() -> !wifi.isWifiEnabled());
		assertTrue(hotspot.preSharedKey, hotspot.preSharedKey.matches("[0-9]{8}"));
		return invite;
	}

	@Test
	public void hotspotUpOpensTheSharePageAndLeavingRestoresWifi() {
		InviteActivity invite = startHotspot();
		HotspotWifiManager.state = WifiManager.WIFI_AP_STATE_ENABLED;
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.net.wifi.WIFI_AP_STATE_CHANGED"));
		FakeServer.waitFor(() -> shadowOf(invite).peekNextStartedActivity() != null);
		Intent share = shadowOf(invite).getNextStartedActivity();
		assertEquals(WifiShareActivity.class.getName(), share.getComponent().getClassName());
		assertEquals(hotspot.preSharedKey, share.getStringExtra("password"));
		FakeServer.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

		screens.close();
		assertTrue(wifi.isWifiEnabled());
	}

	@Test
	public void hotspotThatDoesNotComeUpIsGivenUp() {
		InviteActivity invite = startHotspot();
		FakeServer.idleFor(20000);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(wifi.isWifiEnabled());
		assertNull(shadowOf(invite).getNextStartedActivity());
	}

	@Test
	public void hotspotNewsWithoutAConfigurationIsPassedOver() {
		startHotspot();
		wifi.setWifiApConfiguration(null);
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.net.wifi.WIFI_AP_STATE_CHANGED"));
		FakeServer.idleFor(20000);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(wifi.isWifiEnabled());
	}
}
