/*
 * Runs a point-picking screen over the route-guidance map. The constructor inflates the layout and
 * a popup widget into the parent view and attaches listeners to the back and confirm buttons. d()
 * shows the layout and registers mapObserver, e() hides it, and c() removes it and unregisters the
 * observer. handleSingleClick takes a MotionEvent, turns its screen position into a GeoPoint,
 * places the popup there with a label chosen by RGCacheStatus.sPickPointType and sets pointPicked,
 * after which confirm() hands the popup's point to com.baidu.navisdk.ui.routeguide.a.b according
 * to that type, while f() runs the back-button transition.
 */
package com.baidu.navisdk.ui.routeguide.subview;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.navisdk.R;
import com.baidu.navisdk.comapi.mapcontrol.BNMapController;
import com.baidu.navisdk.comapi.mapcontrol.BNMapObserver;
import com.baidu.navisdk.model.NaviDataEngine;
import com.baidu.navisdk.model.RoutePlanModel;
import com.baidu.navisdk.ui.routeguide.a.a;
import com.baidu.navisdk.ui.routeguide.fsm.RouteGuideFSM;
import com.baidu.navisdk.ui.routeguide.model.RGCacheStatus;
import com.baidu.navisdk.util.common.LogUtil;
import com.baidu.navisdk.util.jar.JarUtils;
import com.baidu.nplatform.comapi.basestruct.GeoPoint;

/**
 * 选点页
 */
public class u extends h implements View.OnClickListener {

	private RelativeLayout	titleLayout;
	private ImageButton		backButton;
	private ImageButton		confirmButton;
	private TextView		titleText;

    private com.baidu.navisdk.ui.routeguide.subview.widget.b popup;
	private Activity		activity;
	private ViewGroup		container;
	private View			contentView;

    /**
     * Set by handleSingleClick and never cleared in this class; confirm() ignores clicks until it
     * is true.
     */
    private boolean pointPicked = false;

    public u(Activity activity, ViewGroup parent, b listener) {
		this.activity = activity;
        a_4 = listener;
		container = parent;

		contentView = JarUtils.inflate(activity,
						R.layout.nsdk_layout_rg_selectpt_view, null);
		container.addView(contentView);

        popup = new com.baidu.navisdk.ui.routeguide.subview.widget.b(activity);
        popup.a(false);
        popup.a(BNMapController.getInstance().getMapController());
        container.addView(popup.d());

        // These views are looked up through parent, so they depend on contentView having been
        // added to it above; an id that is not found gives null and fails at setOnClickListener.
        titleLayout = (RelativeLayout) parent
                .findViewById(R.id.pickpoint_title_layout);
        titleText = (TextView) parent
                .findViewById(R.id.pickpoint_title_tv);
        backButton = (ImageButton) parent
                .findViewById(R.id.btn_pickpoint_back);
        backButton.setOnClickListener(new PickPointBackListener(this));
        
        confirmButton = (ImageButton) parent.findViewById(R.id.btn_confirm_pickpoint);
        confirmButton.setOnClickListener(new PickPointConfirmListener(this));
	}
	
	 @Override
	    protected void d() {
	        super.d();
            BNMapController.getInstance().addObserver(mapObserver);
            
		// After c() nulls contentView, d() and e() skip the visibility change but still run their
		// other calls.
		if(contentView != null){
			contentView.setVisibility(View.VISIBLE);
		}
		a.b().b(4);
	}
	
	@Override
	protected void e() {
		super.e();
		if (contentView != null) {
			contentView.setVisibility(View.INVISIBLE);
		}
		a.b().b(3);
	}

    /**
     * Removes the layout only once, since contentView is nulled; the observer is deleted on every
     * call, and the popup view added in the constructor stays in container.
     */
    public void c() {
        if (container != null && contentView != null) {
			container.removeView(contentView);
			contentView = null;
		}
		BNMapController.getInstance().deleteObserver(mapObserver);
	}
	
    @Override
    public void onClick(View v) {
    }

    public void a(boolean isDayStyle) {
        // If any one of the four views was not found in the layout, none of them is restyled.
        if (backButton == null || confirmButton == null || titleLayout == null || titleText == null) {
			return;
		}
		titleText.setTextColor(isDayStyle ? 0xFF333333 : 0xFFB2BDC1);
		backButton.setBackgroundDrawable(JarUtils.getResources().getDrawable(isDayStyle ? R.drawable.nsdk_drawable_common_bg_prj_card_selector
		        : R.drawable.nsdk_drawable_common_bg_prj_card_night));
		backButton.setImageDrawable(JarUtils.getResources().getDrawable(
		        isDayStyle ? R.drawable.nsdk_drawable_common_ic_map_back
		                : R.drawable.nsdk_drawable_common_ic_map_back_night));
		confirmButton.setBackgroundDrawable(JarUtils.getResources().getDrawable(
		        isDayStyle ? R.drawable.nsdk_drawable_common_bg_prj_card_selector
		                : R.drawable.nsdk_drawable_common_bg_prj_card_night));
		titleLayout.setBackgroundDrawable(JarUtils.getResources().getDrawable(
		        isDayStyle ? R.drawable.nsdk_drawable_common_bg_prj_card_selector
		                : R.drawable.nsdk_drawable_common_bg_prj_card_night));
    }

    /**
     * Field initializers run before the constructor body, so this observer already exists when d()
     * or c() use it.
     */
    private BNMapObserver mapObserver = new PickPointMapObserver(this);

    void handleSingleClick(MotionEvent event) {
		LogUtil.e("RouteGuide" , "handleSingleClick START");
		// Touch coordinates are floats and are cut to whole pixels before conversion to a map
		// point.
		GeoPoint geoPt = BNMapController.getInstance().getGeoPosByScreenPos((int)event.getX(), (int)event.getY());
		RoutePlanModel routePlanModel = (RoutePlanModel) NaviDataEngine.getInstance().getModel("RoutePlanModel");
       	routePlanModel.getPointSelectNode().setFrom(4);
       	
       	// Types 1 and 2 replace the default label; any other sPickPointType keeps it, e.g. 0 shows
       	// nsdk_string_rg_pick_point.
       	String strPopupText = JarUtils.getResources().getString(R.string.nsdk_string_rg_pick_point);
       	if(RGCacheStatus.sPickPointType == 1){
       	    strPopupText = JarUtils.getResources().getString(R.string.nsdk_string_rg_pick_via_point);
       	} else if(RGCacheStatus.sPickPointType == 2){
       	    strPopupText = JarUtils.getResources().getString(R.string.nsdk_string_rg_pick_end_point);
       	}

        if (popup != null) {
            popup.a(geoPt, strPopupText, null, 0, true, null);
        }
        // Set even when popup is null; addPickedPoint then does nothing because it checks popup
        // first.
        pointPicked = true;
	}

    final void addPickedPoint() {
		LogUtil.e("RouteGuide" ,"BNPoiSearcherObserver");
        if (popup != null && popup.b()) {
            popup.c();

            GeoPoint geoPt = popup.a();
            // popup.c() has already run and the point was read back through popup.a(); type 1 goes
            // to a(), type 2 to b() of com.baidu.navisdk.ui.routeguide.a.b, and any other type
            // forwards nothing.
            switch (RGCacheStatus.sPickPointType) {
                case 1:
                    com.baidu.navisdk.ui.routeguide.a.b.a().a(geoPt);
	            LogUtil.e("RouteGuide" ,"PICK_VIA_POINT");
                    break;
                case 2:
                    com.baidu.navisdk.ui.routeguide.a.b.a().b(geoPt);
	            LogUtil.e("RouteGuide" ,"PICK_END_POINT ");
                    break;
                default:
                    break;
            }
        }
    }

    final void confirm() {
        if (pointPicked) {
            addPickedPoint();
        }
    }

    /**
     * Runs the state machine with the back-button event, then the two calls on
     * com.baidu.navisdk.ui.routeguide.a.c, and lastly popup.c() under the same popup.b() check as
     * addPickedPoint.
     */
    public void f() {
        RouteGuideFSM.getInstance().run("[返回]按钮点击");
        com.baidu.navisdk.ui.routeguide.a.c.a().l();
        com.baidu.navisdk.ui.routeguide.a.c.a().m();
        if (popup != null && popup.b()) {
            popup.c();
        }
    }
}
