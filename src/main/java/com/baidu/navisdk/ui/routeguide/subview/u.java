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

	private RelativeLayout	i;
	private ImageButton		g;
	private ImageButton		h;
	private TextView		j;

    private com.baidu.navisdk.ui.routeguide.subview.widget.b f;
	private Activity		b_4;
	private ViewGroup		c_3;
	private View			d;

    private boolean e = false;

    public u(Activity activity, ViewGroup parent, b listener) {
		b_4 = activity;
        a_4 = listener;
		c_3 = parent;

		d = JarUtils.inflate(b_4,
						R.layout.nsdk_layout_rg_selectpt_view, null);
		c_3.addView(d);

        f = new com.baidu.navisdk.ui.routeguide.subview.widget.b(b_4);
        f.a(false);
        f.a(BNMapController.getInstance().getMapController());
        c_3.addView(f.d());

        i = (RelativeLayout) parent
                .findViewById(R.id.pickpoint_title_layout);
        j = (TextView) parent
                .findViewById(R.id.pickpoint_title_tv);
        g = (ImageButton) parent
                .findViewById(R.id.btn_pickpoint_back);
        g.setOnClickListener(new v(this));
        
        h = (ImageButton) parent.findViewById(R.id.btn_confirm_pickpoint);
        h.setOnClickListener(new w(this));
	}
	
	 @Override
	    protected void d() {
	        super.d();
            BNMapController.getInstance().addObserver(k);
            
		if(d != null){
			d.setVisibility(View.VISIBLE);
		}
		a.b().b(4);
	}
	
	@Override
	protected void e() {
		super.e();
		if (d != null) {
			d.setVisibility(View.INVISIBLE);
		}
		a.b().b(3);
	}

    public void c() {
        if (c_3 != null && d != null) {
			c_3.removeView(d);
			d = null;
		}
		BNMapController.getInstance().deleteObserver(k);
	}
	
    @Override
    public void onClick(View v) {
    }

    public void a(boolean isDayStyle) {
        if (g == null || h == null || i == null || j == null) {
			return;
		}
		j.setTextColor(isDayStyle ? 0xFF333333 : 0xFFB2BDC1);
		g.setBackgroundDrawable(JarUtils.getResources().getDrawable(isDayStyle ? R.drawable.nsdk_drawable_common_bg_prj_card_selector
		        : R.drawable.nsdk_drawable_common_bg_prj_card_night));
		g.setImageDrawable(JarUtils.getResources().getDrawable(
		        isDayStyle ? R.drawable.nsdk_drawable_common_ic_map_back
		                : R.drawable.nsdk_drawable_common_ic_map_back_night));
		h.setBackgroundDrawable(JarUtils.getResources().getDrawable(
		        isDayStyle ? R.drawable.nsdk_drawable_common_bg_prj_card_selector
		                : R.drawable.nsdk_drawable_common_bg_prj_card_night));
		i.setBackgroundDrawable(JarUtils.getResources().getDrawable(
		        isDayStyle ? R.drawable.nsdk_drawable_common_bg_prj_card_selector
		                : R.drawable.nsdk_drawable_common_bg_prj_card_night));
    }

    private BNMapObserver k = new x(this);

    void a(MotionEvent event) {
		LogUtil.e("RouteGuide" , "handleSingleClick START");
		GeoPoint geoPt = BNMapController.getInstance().getGeoPosByScreenPos((int)event.getX(), (int)event.getY());
		RoutePlanModel routePlanModel = (RoutePlanModel) NaviDataEngine.getInstance().getModel("RoutePlanModel");
       	routePlanModel.getPointSelectNode().setFrom(4);
       	
       	String strPopupText = JarUtils.getResources().getString(R.string.nsdk_string_rg_pick_point);
       	if(RGCacheStatus.sPickPointType == 1){
       	    strPopupText = JarUtils.getResources().getString(R.string.nsdk_string_rg_pick_via_point);
       	} else if(RGCacheStatus.sPickPointType == 2){
       	    strPopupText = JarUtils.getResources().getString(R.string.nsdk_string_rg_pick_end_point);
       	}

        if (f != null) {
            f.a(geoPt, strPopupText, null, 0, true, null);
        }
        e = true;
	}

    final void g() {
		LogUtil.e("RouteGuide" ,"BNPoiSearcherObserver");
        if (f != null && f.b()) {
            f.c();

            GeoPoint geoPt = f.a();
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

    final void h() {
        if (e) {
            g();
        }
    }

    public void f() {
        RouteGuideFSM.getInstance().run("[返回]按钮点击");
        com.baidu.navisdk.ui.routeguide.a.c.a().l();
        com.baidu.navisdk.ui.routeguide.a.c.a().m();
        if (f != null && f.b()) {
            f.c();
        }
    }
}
