/*
 * Injects ShoukuanErweima's back arrow, QR code image and amount text, casting each to its
 * declared type, and sets all three to null on unbind. Because each lookup is required, the
 * erwimashoukuan layout must contain all three ids.
 */
package com.selnelix.deliwallet.activity.shoukuan;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selnelix.deliwallet.R;

public class ShoukuanErweima$$ViewBinder<T extends ShoukuanErweima> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_header_left, "field 'ivHeaderLeft'");
    target.ivHeaderLeft = finder.castView(view, R.id.iv_header_left, "field 'ivHeaderLeft'");
    view = finder.findRequiredView(source, R.id.iv_eriweima, "field 'ivEriweima'");
    target.ivEriweima = finder.castView(view, R.id.iv_eriweima, "field 'ivEriweima'");
    view = finder.findRequiredView(source, R.id.tv_textmoney, "field 'tvTextmoney'");
    target.tvTextmoney = finder.castView(view, R.id.tv_textmoney, "field 'tvTextmoney'");
  }

  @Override
  public void unbind(T target) {
    target.ivHeaderLeft = null;
    target.ivEriweima = null;
    target.tvTextmoney = null;
  }
}
