/*
 * A RelativeLayout that fills itself from the health_period_view layout and binds five child views
 * to its fields. All three constructors run the same inflation, so the view behaves the same
 * whether it is built in code or from XML.
 */
package guu.vn.lily.ui.health;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import guu.vn.lily.R;

public class ViewPeriodInfo extends RelativeLayout {
    @BindView(R.id.health_period_kykinh)
    TextView  health_period_kykinh;
    @BindView(R.id.health_period_rungtrung)
    TextView  health_period_rungtrung;
    @BindView(R.id.health_period_thuthai)
    TextView  health_period_thuthai;
    @BindView(R.id.health_period_image)
    ImageView health_period_image;
    @BindView(R.id.view_period_info)
    View      view_period_info;
    
    public ViewPeriodInfo(Context context) {
        super(context);
        inflateLayout(context);
    }
    
    public ViewPeriodInfo(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
    }
    
    public ViewPeriodInfo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout(context);
    }
    
    private void inflateLayout(Context context) {
        // Because this view is passed as root, inflate attaches the layout's children to it and
        // returns it. The binding therefore searches this view's own children.
        View view = inflate(context, R.layout.health_period_view, this);
        ButterKnife.bind(this, view);
    }
}
