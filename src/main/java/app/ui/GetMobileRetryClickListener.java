/*
 * An AlertDialog button still dismisses the dialog on click. This listener adds nothing to that,
 * so nothing is retried or stored.
 */
package app.ui;

import android.content.DialogInterface;

import com.norvitor.app.GetMobileActivity;

/**
 * Click handler with no action. The constructor argument is ignored.
 */
public class GetMobileRetryClickListener implements DialogInterface.OnClickListener {
  public GetMobileRetryClickListener(GetMobileActivity.ResponseHandler handler) {
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
  }
}
