/*
 * Creates, shows and optionally auto-dismisses the app's alert and progress dialogs, choosing
 * text, title, custom view and buttons from an integer dialog id. Every public showDialog overload
 * fills in defaults and calls the six-argument showDialog, whose switch builds the dialog for that
 * id. Button presses are reported to a caller-supplied DialogInteraction as one of the BUTTON_*
 * codes. The short notice dialogs are instead closed after a fixed delay, and
 * DialogClosedInteraction is told when that happens. Showing and dismissing both run through one
 * shared static Handler, so they are posted in call order to the same message queue.
 */
package com.sec.android.widgetapp.ap.hero.accuweather.common;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sec.android.widgetapp.ap.hero.accuweather.R;
import com.sec.android.widgetapp.ap.hero.accuweather.WeatherClockApplication;
import com.sec.android.widgetapp.ap.hero.accuweather.widget.DeviceDefaultCheckBox;

/**
 * Builds and shows the application's common dialogs by id.
 */
public class CommonDialog {

  /**
   * Created when the class is first loaded, so it is bound to the Looper of that thread, normally
   * the main thread. Both show and hide post to it, which keeps a dialog's show and its delayed
   * dismiss in order on one queue.
   */
  public static Handler handler = new Handler();

  // Basic dialog button ids
  public static final int BUTTON_POSITIVE = 10;
  public static final int BUTTON_NEGATIVE = 11;
  /**
   * Sent after BUTTON_POSITIVE or BUTTON_NEGATIVE, as a second click call, when a dialog's
   * checkbox is ticked at the moment a button is pressed.
   */
  public static final int BUTTON_CHECK = 12;

  // Dialog ids
  public static final int ERROR_TEXT_INPUT_FAILED = 1001;
  /**
   * These ids are the optionID keys matched by showDialog's switch; an id that is not handled
   * there makes showDialog return null.
   */
  public static final int ERROR_NETWORK_ACCESS_CHECK = 1002;
  public static final int ALREADY_REGISTERED_MESSAGE = 1003;
  public static final int MAXIMUM_ITEM_SAVED_MESSAGE = 1004;
  public static final int REFRESH_MESSAGE = 1006;
  public static final int LOADING_MESSAGE = 1007;
  public static final int NETWORK_CONNECTION_ERROR = 1008;
  public static final int CHANGED_MESSAGE = 1009;
  public static final int DELETED_MESSAGE = 1010;
  public static final int CONFIRM_DST = 1011;
  public static final int CONFIRM_AUTO_REFRESH = 1012;
  public static final int CONFIRM_GPS_LOCATING = 1013;
  public static final int NOTICE_GPS_TURNED_OFF = 1014;
  public static final int ERROR_LOCATION_MESSAGE = 1015;
  public static final int LOCATING_MESSAGE = 1016;
  public static final int CONFIRM_DATA_ROAMING = 1017;
  public static final int CONFIRM_DELETE = 1018;
  public static final int CONFIRM_ALL_DELETE = 1019;
  public static final int CURRENT_LOCATION_EMPTY = 1020;
  public static final int CONFIRM_SENSOR = 1021;
  public static final int CONFIRM_SENSOR_SETTING = 1022;
  public static final int NOTIFICATION_INFO_MESSAGE = 1023;
  public static final int NOTICE_GPS_ONLY = 1024;
  public static final int CONFIRM_TOUCH_WIDGET = 1025;
  public static final int CONFIRM_GET_CURRENT_LOCATION = 1026;
  public static final int CONFIRM_GOTO_SAMSUNGAPPS = 1057;
  public static final int NO_NEW_SOFTWARE = 1058;
  public static final int NEW_VERSION_SOFTWARE = 1059;
  public static final int SOFTWARE_UPDATE_NOTI = 1060;

  // Normal show time
  private static final int NORMAL_SHOW_TIME = 2000;

  /**
   * Private so the class is used only through its static methods.
   */
  private CommonDialog() {
  }

  /**
   * When show is true the call returns before the dialog is visible, because show() runs later on
   * the handler's thread. When show is false, or the dialog is null, nothing is posted and the
   * dialog is simply passed back.
   */
  private static AlertDialog show(final AlertDialog dialog, boolean show) {
    if (show && dialog != null) {
      // Posting rather than calling show() directly lets a caller on another thread request a
      // dialog while the actual show still happens on the handler's thread.
      handler.post(new Runnable() {
        @Override
        public void run() {
          // Any exception thrown by show() is caught and dropped, so it never reaches the caller
          // or the handler loop.
          try {
            dialog.show();
          } catch (Exception e) {
          }
        }
      });
    }
    // The same instance is returned whether or not it was shown, so the caller can show or dismiss
    // it later.
    return dialog;
  }

  /**
   * Schedules dismiss() hideTime ms later on the same handler; the timed notices pass
   * NORMAL_SHOW_TIME, i.e. 2000 ms. The dismiss is scheduled even when the dialog was never shown.
   */
  private static AlertDialog hide(final AlertDialog dialog, int hideTime,
      final DialogClosedInteraction interaction) {
    // Because the show Runnable was posted to this queue first and this one is delayed, dismiss
    // cannot run before show for the same dialog.
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        try {
          dialog.dismiss();
        } catch (Exception e) {
        }
        // The closed callback runs after the dismiss attempt, even if dismiss threw, and runs on
        // the handler's thread.
        if (interaction != null) {
          interaction.dialogClosed();
        }
      }
    }, hideTime);
    return dialog;
  }
  
  /**
   * Creates the dialog from a finished builder and hands it to show(AlertDialog, boolean); here
   * the flag named priority is the same show-or-not flag.
   */
  private static AlertDialog show(AlertDialog.Builder builder, boolean priority) {
    AlertDialog dialog = builder.create();
    return show(dialog, priority);
  }

  /**
   * Used only by the auto-closing notice cases; the dialog gets a message but no buttons or title,
   * so the timed hide is what closes it.
   */
  private static AlertDialog makeBasicDialog(Context context,
      int stringIDMessage, int id) {
    AlertDialog dialog = makeBasicDialogBuilder(context, stringIDMessage, id)
        .create();
    return dialog;
  }

  /**
   * String variant, used when the message has to be formatted at run time, for example the
   * maximum-items notice.
   */
  private static AlertDialog makeBasicDialog(Context context, String message,
      int id) {
    AlertDialog dialog = makeBasicDialogBuilder(context, message, id).create();
    return dialog;
  }
  /**
   * Returns a builder with only the message set, so each caller can still add a title, view and
   * buttons before create().
   */
  public static AlertDialog.Builder makeBasicDialogBuilder(Context context,
	      int stringIDMessage, int id) {
	  AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
	  alertDialogBuilder.setMessage(stringIDMessage);
	  return alertDialogBuilder;
  }

  /**
   * Same as the resource-id form, but for a message string that has already been built.
   */
  public static AlertDialog.Builder makeBasicDialogBuilder(Context context,
	      String message, int id) {
	  AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
	  alertDialogBuilder.setMessage(message);
	  return alertDialogBuilder;
   }
  /**
   * Returns an empty builder for dialogs whose body is a custom view or whose message is set
   * later, such as CONFIRM_DST or CONFIRM_TOUCH_WIDGET.
   */
  public static AlertDialog.Builder makeBasicDialogBuilder(Context context, int id) {
	  AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
	  return alertDialogBuilder;
   }


  // SHOW DIALOG
  public static Dialog showDialog(Context context, int optionID) {
    // Shows the dialog at once with no callbacks and saved_mode 0; only the timed notices close on
    // their own here.
    return showDialog(context, null, null, optionID, true, 0);
  }

  public static Dialog showDialog(Context context, int optionID,
      DialogInteraction interaction) {
    return showDialog(context, interaction, null, optionID, true, 0);
  }

  public static Dialog showDialog(Context context, int optionID,
      DialogInteraction interaction, int saved_mode) {
    // saved_mode is passed as a count or index for the cases that read it: CONFIRM_DELETE,
    // CONFIRM_ALL_DELETE and CONFIRM_TOUCH_WIDGET.
    return showDialog(context, interaction, null, optionID, true, saved_mode);
  }

  public static Dialog showDialog(Context context, int optionID,
      DialogClosedInteraction interaction) {
    // For the timed notices: interaction2 is called after the 2000 ms auto-dismiss.
    return showDialog(context, null, interaction, optionID, true, 0);
  }

  public static Dialog showDialog(Context context, int optionID, boolean show) {
    // With show false the dialog is built and returned but not shown; the timed notices still
    // schedule their dismiss.
    return showDialog(context, null, null, optionID, show, 0);
  }
  
  public static Dialog showDialog(Context context, int optionID,
		      int num, DialogInteraction interaction) {
		    // Same as the saved_mode overload above with the number placed before the interaction.
		    return showDialog(context, interaction, null, optionID, true, num);
  }

  /**
   * interaction receives button codes and interaction2 receives the close notice; either may be
   * null, and every callback checks for null before calling. Most cases call show(builder, show),
   * so the dialog is posted to the handler before it is returned. REFRESH_MESSAGE and
   * LOADING_MESSAGE only build their dialog, leaving the caller to show it.
   */
  public static Dialog showDialog(Context context,
      final DialogInteraction interaction, final DialogClosedInteraction interaction2, int optionID,
      boolean show, int saved_mode) {
    AlertDialog dialog = null;

    // Each case builds one kind of dialog: timed notices use makeBasicDialog plus show and hide,
    // and the others build a builder with buttons and then show it.
    switch (optionID) {
    case ERROR_TEXT_INPUT_FAILED:
      dialog = makeBasicDialog(context, R.string.error_text_input_failed,
          optionID);
      // Show is posted first and hide is then queued 2000 ms later on the same handler, so the
      // notice stays up for about two seconds and then interaction2 is called.
      show(dialog, show);
      hide(dialog, NORMAL_SHOW_TIME, interaction2);
      break;
    case ERROR_NETWORK_ACCESS_CHECK:
      dialog = makeBasicDialog(context, R.string.error_network_access_check,
          optionID);
      show(dialog, show);
      hide(dialog, NORMAL_SHOW_TIME, interaction2);
      break;
    case ALREADY_REGISTERED_MESSAGE:
      dialog = makeBasicDialog(context, R.string.already_registered_message,
          optionID);
      show(dialog, show);
      hide(dialog, NORMAL_SHOW_TIME, interaction2);
      break;
    case MAXIMUM_ITEM_SAVED_MESSAGE:
      // The format argument is fixed at 10, so the message always reports ten as the limit,
      // whatever the real number of saved items.
      dialog = makeBasicDialog(context, String.format(
          context.getString(R.string.max_item_saved_message),
          Integer.valueOf(10)), optionID);
      show(dialog, show);
      hide(dialog, NORMAL_SHOW_TIME, interaction2);
      break;
    case REFRESH_MESSAGE:
      // Its single button uses the cancel label, yet it reports BUTTON_POSITIVE to the
      // interaction.
      AlertDialog.Builder alertDialogBuilder = makeBasicDialogBuilder(context,
          R.string.refresh_message, CommonDialog.REFRESH_MESSAGE);
      alertDialogBuilder.setPositiveButton(R.string.dialog_cancel_button,
          new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
              if (interaction != null) {
                interaction
                    .click(CommonDialog.BUTTON_POSITIVE);
              }
            }
          });
      // Only created, never posted for showing, so the show flag has no effect for this id; the
      // caller must show the returned dialog.
      dialog = alertDialogBuilder.create();
      break;
    case LOADING_MESSAGE:
      // ProgressDialog extends AlertDialog, so it fits the shared dialog variable; the cast is
      // needed only to reach the progress setters.
      dialog = new ProgressDialog(context);
      ProgressDialog progressDialog = (ProgressDialog) dialog;
      progressDialog.setIndeterminate(true);
      progressDialog.setMessage(context.getString(R.string.loading_message));
      progressDialog.setCancelable(true);
      // Back or an outside touch cancels it and reports click(0), a code that is none of the
      // BUTTON_* values, which lets callers tell a cancel apart from a button press. Like
      // REFRESH_MESSAGE, this dialog is returned without being shown.
      progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
          if (interaction != null) {
            interaction.click(0);
          }
        }
      });
      break;
    case NETWORK_CONNECTION_ERROR:
      // Retry reports BUTTON_POSITIVE and Cancel reports BUTTON_NEGATIVE.
      alertDialogBuilder = makeBasicDialogBuilder(context,
          R.string.message_network_connnection_failed, optionID);

      alertDialogBuilder.setPositiveButton(R.string.dialog_retry_button,
          new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
              if (interaction != null) {
                interaction
                    .click(CommonDialog.BUTTON_POSITIVE);
              }
            }
          });

      alertDialogBuilder.setNegativeButton(R.string.dialog_cancel_button,
          new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
              if (interaction != null) {
                interaction
                    .click(CommonDialog.BUTTON_NEGATIVE);
              }
            }
          });
      dialog = show(alertDialogBuilder, show);
      break;
    case CHANGED_MESSAGE:
      dialog = makeBasicDialog(context, R.string.change_message, optionID);
      show(dialog, show);
      hide(dialog, NORMAL_SHOW_TIME, interaction2);
      break;
    case DELETED_MESSAGE:
      dialog = makeBasicDialog(context, R.string.delete_message, optionID);
      show(dialog, show);
      hide(dialog, NORMAL_SHOW_TIME, interaction2);
      break;
    case CONFIRM_DST:
      // The body is the confirm_dst layout, which holds a text row and a checkbox, and the same
      // layout is reused by several later cases with different text.
      alertDialogBuilder = makeBasicDialogBuilder(context, optionID);

      View dst_view = View.inflate(context, R.layout.confirm_dst, null);
      // A tap on the text row toggles the checkbox, so the whole row acts as the checkbox's label.
      LinearLayout dst_textLinearLayout = (LinearLayout) dst_view.findViewById(R.id.dontshowtext);
      dst_textLinearLayout .setOnClickListener(new View.OnClickListener() {
  		@Override
  		public void onClick(View v) {
  			// The lookup starts at the tapped row, so the layout has to keep the checkbox with id
  			// dontshow inside the dontshowtext row, or the cast and toggle fail.
  			DeviceDefaultCheckBox cb =  (DeviceDefaultCheckBox)v.findViewById(R.id.dontshow);
  			cb.setChecked(!cb.isChecked());
  		}
  	  });
      DeviceDefaultCheckBox dst_checkbox = (DeviceDefaultCheckBox)dst_view.findViewById(R.id.dontshow);
      dst_checkbox.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		}
      });
      // The custom view takes the place of a message, because the builder was made without one.
      alertDialogBuilder.setView(dst_view);
      alertDialogBuilder.setPositiveButton(R.string.setting_yes,
          new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
              if (interaction != null) {
                interaction
                    .click(CommonDialog.BUTTON_POSITIVE);
              }
            }
          });
      alertDialogBuilder.setNegativeButton(R.string.setting_no,
          new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
              if (interaction != null) {
                interaction
                    .click(CommonDialog.BUTTON_NEGATIVE);
              }
            }
          });
      dialog = show(alertDialogBuilder, show);
      break;
    case CONFIRM_AUTO_REFRESH:
      alertDialogBuilder = makeBasicDialogBuilder(context, optionID);
      // Reuses the confirm_dst layout and swaps its text for the data-connection message before
      // the view is attached.
      alertDialogBuilder.setTitle(R.string.dialog_title_charging);
      final View confirm_view = View.inflate(context, R.layout.confirm_dst,
              null);
      TextView tv_autorefresh = (TextView) confirm_view.findViewById(R.id.menu_settings_title);
      tv_autorefresh.setText(R.string.message_data_connection);
      LinearLayout autorefresh_textLinearLayout = (LinearLayout) confirm_view.findViewById(R.id.dontshowtext);
      autorefresh_textLinearLayout .setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			DeviceDefaultCheckBox cb =  (DeviceDefaultCheckBox) v.findViewById(R.id.dontshow);
			cb.setChecked(!cb.isChecked());
		}
	  });
      DeviceDefaultCheckBox autorefresh_checkbox = (DeviceDefaultCheckBox)confirm_view.findViewById(R.id.dontshow);
      autorefresh_checkbox.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		}
      });
      alertDialogBuilder.setView(confirm_view);
      alertDialogBuilder.setPositiveButton(R.string.dialog_ok_button,
          new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
              if (interaction != null) {
                interaction
                    .click(CommonDialog.BUTTON_POSITIVE);
              }
            }
          });
      alertDialogBuilder.setNegativeButton(R.string.dialog_cancel_button,
          new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
              if (interaction != null) {
                interaction
                    .click(CommonDialog.BUTTON_NEGATIVE);
              }
            }
          });
      dialog = show(alertDialogBuilder, show);
      break;
    case CONFIRM_GPS_LOCATING:
      // Enable reports BUTTON_POSITIVE and Cancel reports BUTTON_NEGATIVE; turning location on is
      // left to the caller.
      alertDialogBuilder = makeBasicDialogBuilder(context,
          R.string.inform_enable_current_location, optionID);
      alertDialogBuilder
          .setTitle(R.string.enable_current_location_message);

      alertDialogBuilder.setPositiveButton(R.string.dialog_enable_button,
          new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
              if (interaction != null) {
                interaction
                    .click(CommonDialog.BUTTON_POSITIVE);
              }
            }
          });

      alertDialogBuilder.setNegativeButton(R.string.dialog_cancel_button,
          new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
              if (interaction != null) {
                interaction
                    .click(CommonDialog.BUTTON_NEGATIVE);
              }
            }
          });
      dialog = show(alertDialogBuilder, show);
      break;
    case NOTICE_GPS_TURNED_OFF:
      // An application-wide flag picks between two message variants; the title and buttons are the
      // same either way.
      if (WeatherClockApplication.isVerizon) {
        alertDialogBuilder = makeBasicDialogBuilder(context,
            R.string.notice_gps_trun_off_message_verizon, optionID);
      } else {
        alertDialogBuilder = makeBasicDialogBuilder(context,
            R.string.notice_gps_turn_off_message, optionID);
      }
      alertDialogBuilder
          .setTitle(R.string.dialog_title_gps_info);

      // The positive button carries the settings label, so BUTTON_POSITIVE here means the user
      // chose to open settings.
      alertDialogBuilder.setPositiveButton(R.string.menu_settings_title,
          new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
              if (interaction != null) {
                interaction
                    .click(CommonDialog.BUTTON_POSITIVE);
              }
            }
          });

      alertDialogBuilder.setNegativeButton(R.string.dialog_cancel_button,
          new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
              if (interaction != null) {
                interaction
                    .click(CommonDialog.BUTTON_NEGATIVE);
              }
            }
          });
      dialog = show(alertDialogBuilder, show);
      break;
    case ERROR_LOCATION_MESSAGE:
      // Retry reports BUTTON_POSITIVE and Later reports BUTTON_NEGATIVE.
      alertDialogBuilder = makeBasicDialogBuilder(context,
          R.string.error_current_location, optionID);
      alertDialogBuilder.setTitle(R.string.error_location_message);

      alertDialogBuilder.setPositiveButton(R.string.dialog_retry_button,
          new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
              if (interaction != null) {
                interaction
                    .click(CommonDialog.BUTTON_POSITIVE);
              }
            }
          });

      alertDialogBuilder.setNegativeButton(R.string.dialog_later_button,
          new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
              if (interaction != null) {
                interaction
                    .click(CommonDialog.BUTTON_NEGATIVE);
              }
            }
          });
      dialog = show(alertDialogBuilder, show);
      break;
    case CONFIRM_DATA_ROAMING:
      // Yes and No map to BUTTON_POSITIVE and BUTTON_NEGATIVE.
      alertDialogBuilder = makeBasicDialogBuilder(context,
          R.string.message_data_roaming, optionID);
      alertDialogBuilder.setTitle(R.string.dialog_title_data_roaming);

      alertDialogBuilder.setPositiveButton(R.string.setting_yes,
          new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
              if (interaction != null) {
                interaction
                    .click(CommonDialog.BUTTON_POSITIVE);
              }
            }
          });

      alertDialogBuilder.setNegativeButton(R.string.setting_no,
          new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
              if (interaction != null) {
                interaction
                    .click(CommonDialog.BUTTON_NEGATIVE);
              }
            }
          });
      dialog = show(alertDialogBuilder, show);
      break;
    case CONFIRM_DELETE:
      // saved_mode is the number of cities chosen: above 1 it formats that count into the plural
      // text, for example 3 gives the three-cities message with the plural title. At 0 or 1 the
      // single-city text and title are used.
      if (saved_mode > 1) {
        alertDialogBuilder = makeBasicDialogBuilder(context, String.format(context.getString(R.string.dialog_cities_deleted), saved_mode), optionID);
        alertDialogBuilder.setTitle(R.string.delete_cities_txt);
      }
      else {
        alertDialogBuilder = makeBasicDialogBuilder(context, context.getString(R.string.dialog_delete_message), optionID);
        alertDialogBuilder.setTitle(R.string.delete_city_txt);
      }
      alertDialogBuilder.setPositiveButton(R.string.menu_delete_title,
          new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
              if (interaction != null) {
                interaction
                    .click(CommonDialog.BUTTON_POSITIVE);
              }
            }
          });
      alertDialogBuilder.setNegativeButton(R.string.dialog_cancel_button,
              new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                  if (interaction != null) {
                    interaction.click(CommonDialog.BUTTON_NEGATIVE);
                  }
                }
              });
      dialog = show(alertDialogBuilder, show);
      break;
    case CONFIRM_ALL_DELETE:
      // The message is always the delete-all text, and only the title depends on the count:
      // exactly 1 gives the singular title, while 0 or 2 and above give the plural.
      alertDialogBuilder = makeBasicDialogBuilder(context, R.string.dialog_Entire_cities_deleted, optionID);
      
      if (saved_mode == 1) {
    	  alertDialogBuilder.setTitle(R.string.delete_city_txt);
      }
      else {
    	  alertDialogBuilder.setTitle(R.string.delete_cities_txt);
      }

      alertDialogBuilder.setPositiveButton(R.string.dialog_deleteall_button,
          new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
              if (interaction != null) {
                interaction
                    .click(CommonDialog.BUTTON_POSITIVE);
              }
            }
          });
      alertDialogBuilder.setNegativeButton(R.string.dialog_cancel_button,
          new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
              if (interaction != null) {
                interaction
                    .click(CommonDialog.BUTTON_NEGATIVE);
              }
            }
          });
      dialog = show(alertDialogBuilder, show);
      break;
    case CURRENT_LOCATION_EMPTY:
        int strId;
        int titleId;
        int postiveBtnId;
        // The boolean resource first_gps decides all three strings. When it is true the dialog
        // offers a disable-labelled positive button; when false it is a plain notice with an OK
        // button.
        if(context.getResources().getBoolean(R.bool.first_gps)) {
            strId = R.string.dialog_Weather_widget_empty;
            titleId = R.string.dialog_title_gps_info;
            postiveBtnId = R.string.dialog_disable_button;
        } else {
            strId = R.string.use_current_location_off_alert_popup;
            titleId = R.string.unable_to_receive_info_msg;
            postiveBtnId = R.string.dialog_ok_button;
        }
        alertDialogBuilder = CommonDialog.makeBasicDialogBuilder(context, strId, optionID);
        alertDialogBuilder.setTitle(titleId);
        alertDialogBuilder.setPositiveButton(postiveBtnId,
                new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
               if(interaction != null) {
                interaction.click(CommonDialog.BUTTON_POSITIVE);
              }
            }
        });
        // The resource is read a second time here, so only the first_gps variant gets a Cancel
        // button and cancel handling; the other variant has OK alone.
        if(context.getResources().getBoolean(R.bool.first_gps)) {
            alertDialogBuilder.setNegativeButton(R.string.dialog_cancel_button,
                    new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                  if(interaction != null) {
                    interaction.click(CommonDialog.BUTTON_NEGATIVE);
                  }
                }
            });
            alertDialogBuilder.setCancelable(true);
            // Back or an outside touch reports BUTTON_NEGATIVE, the same code as the Cancel
            // button, so the caller treats both the same way.
            alertDialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                  if(interaction != null) {
                    interaction.click(CommonDialog.BUTTON_NEGATIVE);
                  }
                }
            });
        }
        dialog = show(alertDialogBuilder, show);
        break;
    case CONFIRM_SENSOR: // check sensor for weather icon effect
      // The negative button is set before the positive one, but AlertDialog places buttons by
      // role, not by the order they are set.
      alertDialogBuilder = makeBasicDialogBuilder(context, R.string.dialog_check_sensor_contents,optionID);
      alertDialogBuilder.setTitle(R.string.dialog_check_sensor_title);

      alertDialogBuilder.setNegativeButton(R.string.dialog_later_button, new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int whichButton) {
          if (interaction != null) {
            interaction.click(CommonDialog.BUTTON_NEGATIVE);
          }
        }
      });

      alertDialogBuilder.setPositiveButton(R.string.dialog_check_sensor_set, new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int whichButton) {
          if (interaction != null) {
            interaction.click(CommonDialog.BUTTON_POSITIVE);
          }
        }
      });

      dialog = show(alertDialogBuilder, show);
      break;
    case CONFIRM_SENSOR_SETTING: // check sensor for weather icon effect
      alertDialogBuilder = makeBasicDialogBuilder(context, optionID);
      alertDialogBuilder.setTitle(R.string.dialog_check_sensor_title);
      View sensor_checkbox_view = View.inflate(context, R.layout.confirm_dst, null);
      TextView sensor_dialog_confirm_text = (TextView) sensor_checkbox_view.findViewById(R.id.menu_settings_title);
      final DeviceDefaultCheckBox sensor_checkbox = (DeviceDefaultCheckBox) sensor_checkbox_view.findViewById(R.id.dontshow);
      // The checkbox starts ticked, so pressing a button without touching it also reports
      // BUTTON_CHECK.
      sensor_checkbox.setChecked(true);
      sensor_checkbox.setOnClickListener(new View.OnClickListener() {
        public void onClick(View v) {
        }
      });
      sensor_dialog_confirm_text.setText(R.string.dialog_check_animation_effect_popup_contents);
      LinearLayout sensor_textLinearLayout = (LinearLayout) sensor_checkbox_view.findViewById(R.id.dontshowtext);
      sensor_textLinearLayout.setOnClickListener(new View.OnClickListener() {
        public void onClick(View v) {
          // The checkbox is captured as a final local and toggled directly, instead of being
          // looked up from the tapped view as in the earlier cases.
          sensor_checkbox.setChecked(!sensor_checkbox.isChecked());
        }
      });
      
      alertDialogBuilder.setView(sensor_checkbox_view);

      alertDialogBuilder.setNegativeButton(R.string.dialog_cancel_button, new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int whichButton) {
          if (interaction != null) {
            interaction.click(CommonDialog.BUTTON_NEGATIVE);
            // BUTTON_CHECK is sent as a second click after the button code, so the interaction
            // gets, for example, NEGATIVE and then CHECK when the box is still ticked.
            if (sensor_checkbox.isChecked()) {
              interaction.click(CommonDialog.BUTTON_CHECK);
            }
          }
        }
      });

      alertDialogBuilder.setPositiveButton(R.string.dialog_ok_button, new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int whichButton) {
          if (interaction != null) {
            interaction.click(CommonDialog.BUTTON_POSITIVE);
            if (sensor_checkbox.isChecked()) {
              interaction.click(CommonDialog.BUTTON_CHECK);
            }
          }
        }
      });

      dialog = show(alertDialogBuilder, show);
      break;
    case NOTICE_GPS_ONLY:
        alertDialogBuilder = makeBasicDialogBuilder(context,
              optionID);
        alertDialogBuilder.setTitle(R.string.dialog_title_gps_info);
        View gps_confirm_view = View.inflate(context, R.layout.confirm_dst, null);
        TextView gps_current_loc_title = (TextView)gps_confirm_view.findViewById(R.id.menu_settings_title);
        gps_current_loc_title.setText(R.string.notice_accurate_location_detection_msg);
        final DeviceDefaultCheckBox gps_checkbox = (DeviceDefaultCheckBox) gps_confirm_view.findViewById(R.id.dontshow);
        // As in the sensor dialog, the box starts ticked, so an untouched press of the positive
        // button also sends BUTTON_CHECK.
        gps_checkbox.setChecked(true);
        gps_checkbox.setOnClickListener(new View.OnClickListener() {
          public void onClick(View v) {
          }
        });
        LinearLayout gps_container = (LinearLayout) gps_confirm_view.findViewById(R.id.dontshowtext);
        gps_container.setOnClickListener(new View.OnClickListener() {
          public void onClick(View v) {
            gps_checkbox.setChecked(!gps_checkbox.isChecked());
          }
        });
        alertDialogBuilder.setView(gps_confirm_view);
        
        // This positive button carries the later label; it reports BUTTON_POSITIVE and then
        // BUTTON_CHECK when the box is ticked.
        alertDialogBuilder.setPositiveButton(R.string.dialog_later_button, new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int whichButton) {
            if (interaction != null) {
              interaction.click(CommonDialog.BUTTON_POSITIVE);
              if (gps_checkbox.isChecked()) {
            	  interaction.click(CommonDialog.BUTTON_CHECK);
              }
            }
          }
        });

        // The settings button is the negative one and sends only BUTTON_NEGATIVE; the checkbox
        // state is not reported for it.
        alertDialogBuilder.setNegativeButton(R.string.menu_settings_title, new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int whichButton) {
            if (interaction != null) {
              interaction.click(CommonDialog.BUTTON_NEGATIVE);
            }
          }
        });

        dialog = show(alertDialogBuilder, show);
        break;
    case CONFIRM_TOUCH_WIDGET:
        String autorefresh_time;
        // saved_mode indexes this table of hours: index 2 gives 3, 3 gives 6, 4 gives 12 and 5
        // gives 24, so saved_mode has to stay within 0 to 5.
        int [] refreshTimes = new int [] {0,1,3,6,12,24};
      // Index 1 (one hour) has its own string, which allows singular wording; every other index
      // formats its hour count into the general string, for example saved_mode 4 gives 12.
      if(saved_mode==1) {
       autorefresh_time = context.getString(R.string.notification_touch_widget_popup_content_for_one_hour_interval);
      } else {
       autorefresh_time = context.getString(R.string.notification_touch_widget_popup_content,refreshTimes[saved_mode]);
      }
        alertDialogBuilder = makeBasicDialogBuilder(context, optionID);
        alertDialogBuilder.setTitle(R.string.dialog_title_charging);
        // The message is set after the builder is created because it is a formatted String, and
        // the builder was made without a message.
        alertDialogBuilder.setMessage(autorefresh_time);

       alertDialogBuilder.setPositiveButton(R.string.dialog_ok_button, new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int whichButton) {
           if (interaction != null) {
             interaction.click(CommonDialog.BUTTON_POSITIVE);
           }
          }
        });
        dialog = show(alertDialogBuilder, show);
      break;
    case  CONFIRM_GET_CURRENT_LOCATION :
                // Agree reports BUTTON_POSITIVE and Disagree reports BUTTON_NEGATIVE; recording
                // the consent is left to the caller.
                alertDialogBuilder = makeBasicDialogBuilder(context, optionID);
                alertDialogBuilder.setTitle(R.string.menu_current_city_show);
                alertDialogBuilder.setMessage(R.string.use_current_location_agree_popup);
                alertDialogBuilder.setPositiveButton(R.string.agree_txt, new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialog, int which) {
            	   if (interaction != null) {
            	    interaction.click(CommonDialog.BUTTON_POSITIVE);
            	   }
                  }
                });
                alertDialogBuilder.setNegativeButton(R.string.disagree_txt,new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialog, int which) {
                    if (interaction != null) {
                      interaction.click(CommonDialog.BUTTON_NEGATIVE);
                    }
                  }
                });
                dialog = show(alertDialogBuilder, show);
                break;
    case CONFIRM_GOTO_SAMSUNGAPPS:
        // The body is the gotoapps_dialog layout, with its title text set; Now and Later map to
        // BUTTON_POSITIVE and BUTTON_NEGATIVE.
        alertDialogBuilder = makeBasicDialogBuilder(context, optionID);
        alertDialogBuilder.setTitle(R.string.goto_apps_update_title);
        View goto_apps_view = View.inflate(context, R.layout.gotoapps_dialog, null);
        final TextView goto_apps_title = (TextView) goto_apps_view.findViewById(R.id.menu_settings_title);
        goto_apps_title.setText(R.string.goto_apps);
        alertDialogBuilder.setView(goto_apps_view);
        alertDialogBuilder.setPositiveButton(R.string.goto_apps_now, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
         if (interaction != null) {
          interaction.click(CommonDialog.BUTTON_POSITIVE);
         }
          }
        });
        alertDialogBuilder.setNegativeButton(R.string.goto_apps_later,new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            if (interaction != null) {
              interaction.click(CommonDialog.BUTTON_NEGATIVE);
            }
          }
        });
        dialog = show(alertDialogBuilder, show);
        break;
    case NO_NEW_SOFTWARE:
        // A notice with a single OK button that reports BUTTON_POSITIVE; it does not close on a
        // timer.
        alertDialogBuilder = makeBasicDialogBuilder(context, R.string.no_new_software_updates_available, optionID);
        alertDialogBuilder.setTitle(R.string.b_type_idle_p);
        alertDialogBuilder.setPositiveButton(R.string.dialog_ok_button, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
         if (interaction != null) {
          interaction.click(CommonDialog.BUTTON_POSITIVE);
         }
          }
        });
        dialog = show(alertDialogBuilder, show);
        break;
    case NEW_VERSION_SOFTWARE:
        // Update reports BUTTON_POSITIVE and Cancel reports BUTTON_NEGATIVE; starting the update
        // is up to the caller.
        alertDialogBuilder = makeBasicDialogBuilder(context, R.string.a_new_version_is_available, optionID);
        alertDialogBuilder.setTitle(R.string.b_type_idle_p);
        alertDialogBuilder.setPositiveButton(R.string.update, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
         if (interaction != null) {
          interaction.click(CommonDialog.BUTTON_POSITIVE);
         }
          }
        });
        alertDialogBuilder.setNegativeButton(R.string.dialog_cancel_button,
            new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog, int whichButton) {
                if (interaction != null) {
                  interaction.click(CommonDialog.BUTTON_NEGATIVE);
                }
              }
            });
           dialog = show(alertDialogBuilder, show);
        break;
    case SOFTWARE_UPDATE_NOTI:
        // OK and Cancel map to BUTTON_POSITIVE and BUTTON_NEGATIVE.
        alertDialogBuilder = makeBasicDialogBuilder(context, R.string.software_update_nitice, optionID);
        alertDialogBuilder.setTitle(R.string.noti);
        alertDialogBuilder.setPositiveButton(R.string.dialog_ok_button, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
         if (interaction != null) {
          interaction.click(CommonDialog.BUTTON_POSITIVE);
         }
          }
        });
        alertDialogBuilder.setNegativeButton(R.string.dialog_cancel_button,
            new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog, int whichButton) {
                if (interaction != null) {
                  interaction.click(CommonDialog.BUTTON_NEGATIVE);
                }
              }
            });
           dialog = show(alertDialogBuilder, show);
        break;
    // An unhandled id leaves dialog null, so the caller gets null and nothing is shown.
    default:
      break;
    }

    // The returned dialog may not be visible yet, since show() runs later on the handler; for
    // REFRESH_MESSAGE and LOADING_MESSAGE it is never shown here at all.
    return dialog;

  }
}
