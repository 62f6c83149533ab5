/*
 * Robolectric test of u: setUp fixes the map controller's centre, scale and size and builds u on a
 * FrameLayout. tap() sends a single tap through the map controller and reads child 1 of the parent
 * as the popup, and click() presses a button by id and prints the route plan. The plan comes from
 * a singleton, so the test clears the via points before counting them.
 */
package com.baidu.navisdk.ui.routeguide.subview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.baidu.navisdk.R;
import com.baidu.navisdk.comapi.mapcontrol.BNMapController;
import com.baidu.navisdk.model.NaviDataEngine;
import com.baidu.navisdk.model.RoutePlanModel;
import com.baidu.navisdk.ui.routeguide.a.a;
import com.baidu.navisdk.ui.routeguide.a.c;
import com.baidu.navisdk.ui.routeguide.fsm.RouteGuideFSM;
import com.baidu.navisdk.ui.routeguide.model.RGCacheStatus;
import com.baidu.nplatform.comapi.basestruct.GeoPoint;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The pick-point view u, with this test playing the navigation SDK's part; example() is README's example. */
@RunWith(RobolectricTestRunner.class)
public class PickPointTest {
	Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	FrameLayout parent = new FrameLayout(activity);
	BNMapController map = BNMapController.getInstance();
	RoutePlanModel plan = (RoutePlanModel) NaviDataEngine.getInstance().getModel("RoutePlanModel");
	u view;

	@Before
	public void setUp() {
		activity.setContentView(parent);
		// With a 480×800 map, 10 units per pixel and this centre, the assertions expect a tap at
		// (240,400) to hit the centre, x to add to longitude and y to subtract from latitude.
		map.centre = new GeoPoint(12958000, 4825000);
		map.scale = 10;
		map.width = 480;
		map.height = 800;
		view = new u(activity, parent, new b() {
		});
	}

	private TextView tap(int x, int y) {
		// MotionEvent.obtain takes down time, event time, action, x, y and meta state, so the tap
		// carries only an ACTION_UP at (x,y).
		map.onSingleTap(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
		TextView popup = (TextView) parent.getChildAt(1);
		System.out.println("tap (" + x + ", " + y + "): popup " + popup.getText() + " at (" + popup.getX() + ", " + popup.getY() + ")");
		return popup;
	}

	private void click(int id, String name) {
		parent.findViewById(id).performClick();
		System.out.println(name + ": via points " + plan.viaPoints.size() + ", end point "
				+ (plan.endPoint == null ? "none" : plan.endPoint.getLongitudeE6() + "," + plan.endPoint.getLatitudeE6()));
	}

	@Test
	public void example() {
		plan.viaPoints.clear();
		view.d();
		System.out.println("shown: " + (parent.getChildAt(0).getVisibility() == View.VISIBLE) + ", map mode " + a.b().mode);
		assertEquals(4, a.b().mode);
		RGCacheStatus.sPickPointType = 1;
		// Type 1 makes a via point. (340,300) is 100 px right of and 100 px above (240,400), so
		// the expected point is 12958000+1000 and 4825000+1000.
		TextView popup = tap(340, 300);
		assertEquals("设为途经点", popup.getText().toString());
		assertEquals(340, popup.getX(), 0);
		assertEquals(300, popup.getY(), 0);
		click(R.id.btn_confirm_pickpoint, "confirm");
		// A second confirm must not add another via point, so the count stays 1.
		click(R.id.btn_confirm_pickpoint, "confirm again");
		assertEquals(1, plan.viaPoints.size());
		assertEquals(12959000, plan.viaPoints.get(0).getLongitudeE6());
		assertEquals(4826000, plan.viaPoints.get(0).getLatitudeE6());
		assertEquals(View.GONE, popup.getVisibility());

		RGCacheStatus.sPickPointType = 2;
		assertEquals("设为终点", tap(100, 700).getText().toString());
		click(R.id.btn_confirm_pickpoint, "confirm");
		// (100,700) is 140 px left and 300 px down, so 12958000−1400 = 12956600 and 4825000−3000 =
		// 4822000.
		assertEquals(12956600, plan.endPoint.getLongitudeE6());
		assertEquals(4822000, plan.endPoint.getLatitudeE6());

		RGCacheStatus.sPickPointType = 0;
		assertEquals("选择此点", tap(240, 400).getText().toString());
		// Back is expected to give the route guide FSM its back-button event, show the control and
		// guide panels again and hide the popup.
		click(R.id.btn_pickpoint_back, "back");
		System.out.println("route guide: " + RouteGuideFSM.getInstance().lastEvent + ", panels " + c.a().controlPanelShown);
		assertEquals("[返回]按钮点击", RouteGuideFSM.getInstance().lastEvent);
		assertTrue(c.a().controlPanelShown && c.a().guidePanelShown);
		assertEquals(View.GONE, popup.getVisibility());

		// e() should hide the view as INVISIBLE and set mode 3. c() should then remove its views,
		// so the back button can no longer be found.
		view.e();
		assertEquals(View.INVISIBLE, parent.getChildAt(0).getVisibility());
		assertEquals(3, a.b().mode);
		view.c();
		assertNull(parent.findViewById(R.id.btn_pickpoint_back));
		System.out.println("hidden and removed");
	}

	@Test
	public void dayAndNightLooks() {
		TextView title = (TextView) parent.findViewById(R.id.pickpoint_title_tv);
		ImageButton back = (ImageButton) parent.findViewById(R.id.btn_pickpoint_back);
		// a(false) must give the night title colour and night back-button drawables, and a(true)
		// the day colour and icon.
		view.a(false);
		assertEquals(0xFFB2BDC1, title.getCurrentTextColor());
		assertEquals(R.drawable.nsdk_drawable_common_ic_map_back_night, shadowOf(back.getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.nsdk_drawable_common_bg_prj_card_night, shadowOf(back.getBackground()).getCreatedFromResId());
		view.a(true);
		assertEquals(0xFF333333, title.getCurrentTextColor());
		assertEquals(R.drawable.nsdk_drawable_common_ic_map_back, shadowOf(back.getDrawable()).getCreatedFromResId());
	}
}
