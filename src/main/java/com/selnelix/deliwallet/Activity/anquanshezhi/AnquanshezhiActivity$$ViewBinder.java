/*
 * Binds the security-settings screen's header, six option rows and toggle button to fields of the
 * target. Clicks on the six rows go to the target's single onClick, which dispatches by view id.
 * The header and the toggle get no click listener. Every lookup requires its view to exist, and
 * unbind nulls all eight fields.
 */
package com.selnelix.deliwallet.activity.anquanshezhi;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selnelix.deliwallet.R;

public class AnquanshezhiActivity$$ViewBinder<T extends AnquanshezhiActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.header_view, "field 'headerview'");
        target.headerview = view;
        view = finder.findRequiredView(source, R.id.rl_xiugaishoujihaoma, "field 'rlXiugaishoujihaoma' and method 'onClick'");
        target.rlXiugaishoujihaoma = finder.castView(view, R.id.rl_xiugaishoujihaoma, "field 'rlXiugaishoujihaoma'");
        // DebouncingOnClickListener filters rapid repeat clicks before forwarding to
        // target.onClick. The same wrapper is used for each of the six rows.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_xiugaidenglumima, "field 'rlXiugaidenglumima' and method 'onClick'");
        target.rlXiugaidenglumima = finder.castView(view, R.id.rl_xiugaidenglumima, "field 'rlXiugaidenglumima'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_xiugaizhifumima, "field 'rlXiugaizhifumima' and method 'onClick'");
        target.rlXiugaizhifumima = finder.castView(view, R.id.rl_xiugaizhifumima, "field 'rlXiugaizhifumima'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_xiugaimibaowenti, "field 'rlXiugaimibaowenti' and method 'onClick'");
        target.rlXiugaimibaowenti = finder.castView(view, R.id.rl_xiugaimibaowenti, "field 'rlXiugaimibaowenti'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The toggle is bound without a click listener, because the activity attaches its own
        // change listener in initlisteners.
        view = finder.findRequiredView(source, R.id.tv_togglebtn, "field 'togglebtn'");
        target.togglebtn = finder.castView(view, R.id.tv_togglebtn, "field 'togglebtn'");
        view = finder.findRequiredView(source, R.id.rl_shoushimima, "field 'rlShoushimima' and method 'onClick'");
        target.rlShoushimima = finder.castView(view, R.id.rl_shoushimima, "field 'rlShoushimima'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_xiugaishoushimima, "field 'rlXiugaishoushimima' and method 'onClick'");
        target.rlXiugaishoushimima = finder.castView(view, R.id.rl_xiugaishoushimima, "field 'rlXiugaishoushimima'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Nulling every bound field drops the target's references to its views after unbinding.
        target.headerview = null;
        target.rlXiugaishoujihaoma = null;
        target.rlXiugaidenglumima = null;
        target.rlXiugaizhifumima = null;
        target.rlXiugaimibaowenti = null;
        target.togglebtn = null;
        target.rlShoushimima = null;
        target.rlXiugaishoushimima = null;
    }
}
