/*
 * Its constructor looks up each view of RingtonePreviewActivity by id, casts it to the type of the
 * matching field and stores it there. It fails with the quoted description when a view is missing
 * or of another type. Six views get a debouncing click listener that calls a handler method on the
 * target; three of them are also kept as fields, and the other three only receive clicks. Each
 * listener keeps a reference to target.
 */
package com.telnonix.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;
import com.telnonix.R;

/**
 * Wires RingtonePreviewActivity's views and click handlers by id. Every view is required, so a
 * layout missing any of them fails at bind time.
 */
public class RingtonePreviewActivity_ViewBinding implements Unbinder {
  public RingtonePreviewActivity_ViewBinding(RingtonePreviewActivity target, View source) {
    View view;
    // One lookup serves both the field and the click handler, so the view is found first and cast
    // afterwards.
    view = Utils.findRequiredView(source, R.id.play_btn, "field 'playBtn' and method 'togglePlay'");
    target.playBtn = Utils.castView(view, R.id.play_btn,"field 'playBtn'", ImageView.class);
    // Debouncing drops further clicks on any bound view until the main looper runs the re-enable
    // step it posts.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.togglePlay();
      }
    });
    target.songTitle = Utils.findRequiredViewAsType(source, R.id.song_title, "field 'songTitle'",TextView.class);
    target.totalTimeTv = Utils.findRequiredViewAsType(source, R.id.total_time, "field 'totalTimeTv'",TextView.class);
    target.currentTimeTv = Utils.findRequiredViewAsType(source, R.id.current_time, "field 'currentTimeTv'",TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.ring_progress, "field 'progressBar'",ProgressBar.class);
    // favoriteBtn is only stored; no click handler is bound to it here.
    target.favoriteBtn = Utils.findRequiredViewAsType(source, R.id.favorite_btn, "field 'favoriteBtn'",ImageView.class);
    // bottomSheet is kept as a plain View, with no cast.
    target.bottomSheet = Utils.findRequiredView(source, R.id.bottom_sheet, "field 'bottomSheet'");
    view = Utils.findRequiredView(source, R.id.download_btn, "field 'downloadBtn' and method 'downloadButtonClick'");
    target.downloadBtn = Utils.castView(view, R.id.download_btn,"field 'downloadBtn'", ImageView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.downloadButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.set_ringtone_btn, "field 'setRingtoneBtn' and method 'setRingtoneClick'");
    target.setRingtoneBtn = Utils.castView(view, R.id.set_ringtone_btn,"field 'setRingtoneBtn'", ImageView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.setRingtoneClick();
      }
    });
    target.mBannerAdView = Utils.findRequiredViewAsType(source, R.id.banner_ad, "field 'mBannerAdView'",AdView.class);
    target.setRingtoneTv = Utils.findRequiredViewAsType(source, R.id.set_ringtone_text, "field 'setRingtoneTv'",TextView.class);
    target.setNotificationTv = Utils.findRequiredViewAsType(source, R.id.set_notification_text, "field 'setNotificationTv'",TextView.class);
    target.setAlarmTv = Utils.findRequiredViewAsType(source, R.id.set_alarm_text, "field 'setAlarmTv'",TextView.class);
    // This button and the two after it are bound only for clicks and need no field on the target.
    view = Utils.findRequiredView(source, R.id.set_notification_btn, "method 'setNotificationClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.setNotificationClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.set_alarm_btn, "method 'setAlarmClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.setAlarmClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ringtone_btn, "method 'ringtoneButtonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.ringtoneButtonClick();
      }
    });
  }

  /**
   * This clears neither the fields nor the listeners, so the views stay bound after the call.
   */
  @Override
  public void unbind() {
  }
}
