/*
 * Binds the two views of UploadAvatar by id: bind finds iv_avatar and tv_upload in source, failing
 * with the quoted field name if either is missing, and casts them into the target's fields; unbind
 * sets both fields back to null.
 */
package com.ixvolin.captain.activitys;

import android.view.View;

import butterknife.ButterKnife;

import com.ixvolin.captain.R;

public class UploadAvatar$$ViewBinder<T extends com.ixvolin.captain.activitys.UploadAvatar> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar'");
    target.ivAvatar = finder.castView(view, R.id.iv_avatar, "field 'ivAvatar'");
    view = finder.findRequiredView(source, R.id.tv_upload, "field 'tvUpload'");
    target.tvUpload = finder.castView(view, R.id.tv_upload, "field 'tvUpload'");
  }

  @Override public void unbind(T target) {
    target.ivAvatar = null;
    target.tvUpload = null;
  }
}
