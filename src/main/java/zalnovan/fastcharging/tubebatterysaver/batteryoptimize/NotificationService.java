/*
 * Keeps one ongoing notification in step with the battery. onStartCommand registers a receiver for
 * battery-changed broadcasts, and each broadcast calls displayNotificationOne with the level and
 * whether the status counts as charging. That method builds a fresh RemoteViews and shows either
 * minutes to full charge or an estimated time left. It sets a level-specific icon from
 * getLevelIcon and posts under the fixed id, so each update replaces the last. The
 * NotificationManager it fetches is kept in a field that onDestroy uses to cancel the notification
 * after unregistering the receiver.
 */
package zalnovan.fastcharging.tubebatterysaver.batteryoptimize;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.IBinder;
import android.view.View;
import android.widget.RemoteViews;

import java.util.Locale;

@SuppressWarnings("deprecation")
public class NotificationService extends Service {

	Context context;
	private static IntentFilter intentFilter;
	/**
	 * Shared by notify and cancel and only read in this class, so every update overwrites the same
	 * notification instead of adding another.
	 */
	private static int notificationIdOne = 1;
	/**
	 * Assigned on each update in displayNotificationOne; before the first broadcast it is null,
	 * and the cancel in onDestroy then throws into the catch that prints the stack trace.
	 */
	public NotificationManager myNotificationManager;
	/**
	 * Static working values for the estimates computed in displayNotificationOne.
	 */
	private static double chargeRateFactor;
	private static int batDivisor, totalMinutes, chargeRemainingPercent;
	private static double batteryUnits;

	@Override
	public IBinder onBind(Intent intent) { return null; }


	/**
	 * Registers on every start command. Battery-changed is a sticky broadcast, so the receiver
	 * gets the current state at once and the notification appears without waiting for the level to
	 * change.
	 */
	@Override public int onStartCommand(Intent intent, int flags, int startId) {
		intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		registerReceiver(batteryChangedReceiver, intentFilter);
		context = this;
		return super.onStartCommand(intent, flags, startId);
	}

	@Override public void onDestroy() {
		// Unregistering first means no broadcast handled after this point can post the
		// notification again once it has been cancelled.
		unregisterReceiver(batteryChangedReceiver);
		try{
			myNotificationManager.cancel(notificationIdOne);
		}catch(Exception e){
			e.printStackTrace();
		}
		super.onDestroy();
	}

	private final BroadcastReceiver batteryChangedReceiver = new BroadcastReceiver() {
		private boolean bCharging;

		@Override public void onReceive(Context context, Intent intent) {
			// The level defaults to -1 and the status to 0 when an extra is missing; status 0
			// counts as not charging, and -1 gets the battery_0 icon.
			final int batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
			int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
			// A full battery still on the charger takes the charging branch, where level 100 shows
			// the full text instead of a time.
			bCharging = (status == BatteryManager.BATTERY_STATUS_CHARGING) || (status == BatteryManager.BATTERY_STATUS_FULL);
			displayNotificationOne(context, batteryLevel, bCharging);
		}
	};

	/**
	 * Rebuilds the whole notification for one reading, with checkcharge choosing the branch.
	 * Because the RemoteViews is new on every call, visibility starts from the layout's defaults,
	 * so each branch hides the views it does not use on every call.
	 */
	public void displayNotificationOne(Context context, int batteryLevel, boolean checkcharge) {
		int icon = getLevelIcon(batteryLevel);
		long when = System.currentTimeMillis();
		Notification notification = new Notification(icon, "", when);
		myNotificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.notification_lay);
		if (checkcharge) {
			remoteView.setTextViewText(R.id.timeremaing, context.getString(R.string.chargetime));
			// Charging uses a flat 1.5 minutes per missing percent. Example: level 30 leaves 70,
			// 70 × 1.5 = 105 minutes, shown as hour 1 and minutes 45; level 60 gives exactly 60,
			// so hour 1 with the minute views hidden.
			if (batteryLevel <= 99) {
				chargeRateFactor = 1.5;
				chargeRemainingPercent = 100 - batteryLevel;
				double charge = chargeRemainingPercent * chargeRateFactor;
				// The formatter rounds halves up, so level 99 gives 1.5, formatted "2"; parsing
				// the text back yields the whole minutes used for the hour split.
				String chargeRev = String.format(Locale.US, "%.0f", charge);
				int remainTime = Integer.parseInt(chargeRev);
				if (remainTime >= 60) {
					int hr = remainTime / 60;
					remoteView.setTextViewText(R.id.tvremaininghour4, hr + "");
					int min = remainTime % 60;
					if (min > 0) {
						remoteView.setTextViewText(R.id.remainMinuts4, min + "");
					} else {
						// At a whole hour count the minute value and its label are hidden instead
						// of showing 0.
						remoteView.setViewVisibility(R.id.remainMinuts4, View.INVISIBLE);
						remoteView.setViewVisibility(R.id.remainMinuts3, View.INVISIBLE);
					}
				} else {
					// Example: level 80 gives 30 minutes, so only the minute value shows and both
					// hour views are hidden.
					remoteView.setTextViewText(R.id.remainMinuts4, chargeRev);
					remoteView.setViewVisibility(R.id.tvremaininghour4, View.INVISIBLE);
					remoteView.setViewVisibility(R.id.tvremaininghour3, View.INVISIBLE);
				}
			} else {
				// Level 100, or any value above 99, puts the full text in the hour slot and hides
				// the minute and label views.
				remoteView.setTextViewText(R.id.tvremaininghour4, context.getString(R.string.batteryfull));
				remoteView.setViewVisibility(R.id.remainMinuts4, View.INVISIBLE);
				remoteView.setViewVisibility(R.id.remainMinuts3, View.INVISIBLE);
				remoteView.setViewVisibility(R.id.tvremaininghour3, View.INVISIBLE);
				remoteView.setViewVisibility(R.id.timeremaing, View.INVISIBLE);
			}
		} else if (!checkcharge) {
			remoteView.setTextViewText(R.id.timeremaing, context.getString(R.string.TimeRemaining));
			// The units are treated as minutes, so dividing by 60 gives hours.
			batDivisor = 60;
			// Base units per percent fall with the level: 14 above 20, 6.6 for 16 to 20, 7 for 11
			// to 15, 3.8 for 6 to 10 and 3 at 5 or below. Level 18 gives 118.8 and level 8 gives
			// 30.4.
			batteryUnits = (batteryLevel * 14);
			if (batteryLevel <= 15 && batteryLevel > 10) {
				batteryUnits = (batteryLevel * 7);
			} else if (batteryLevel <= 20 && batteryLevel > 15) {
				batteryUnits = (batteryLevel * 6.6);
			} else if (batteryLevel <= 10 && batteryLevel > 5) {
				batteryUnits = (batteryLevel * 3.8);
			} else if (batteryLevel <= 5) {
				batteryUnits = (batteryLevel * 3);
			}
			// Each setting check below moves the units by an amount chosen from the bands 6 to 10,
			// 5 or below, 11 to 20 and above 20. Level 20 therefore takes the 6.6 base rate but
			// the 11 to 20 adjustments.
			if (Utills.AutoBrightnessCheck(context) == 1) {
				if (batteryLevel <= 10 && batteryLevel > 5) {
					batteryUnits = batteryUnits + 2.5;
				} else if (batteryLevel <= 5) {
					batteryUnits = batteryUnits + 10;
				} else if (batteryLevel <= 20 && batteryLevel > 10) {
					batteryUnits = batteryUnits + 50;
				} else {
					batteryUnits = batteryUnits + 90;
				}
			}
			if (Utills.WifiStatus(context).isConnected()) {
				if (batteryLevel <= 10 && batteryLevel > 5) {
					batteryUnits = batteryUnits - 3.5;
				} else if (batteryLevel <= 5) {
					batteryUnits = batteryUnits - 0.5;
				} else if (batteryLevel <= 20 && batteryLevel > 10) {
					batteryUnits = batteryUnits - 4;
				} else {
					batteryUnits = batteryUnits - 50;
				}
			}
			if (Utills.BluetoothStatus().isEnabled()) {
				if (batteryLevel <= 10 && batteryLevel > 5) {
					batteryUnits = batteryUnits - 2.5;
				} else if (batteryLevel <= 5) {
					batteryUnits = batteryUnits - 0.5;
				} else if (batteryLevel <= 20 && batteryLevel > 10) {
					batteryUnits = batteryUnits - 10;
				} else {
					batteryUnits = batteryUnits - 30;
				}
			}
			if (Utills.GPSStatus(context).isProviderEnabled(LocationManager.GPS_PROVIDER)) {
				if (batteryLevel <= 10 && batteryLevel > 5) {
					batteryUnits = batteryUnits - 3.5;
				} else if (batteryLevel <= 5) {
					batteryUnits = batteryUnits - 0.5;
				} else if (batteryLevel <= 20 && batteryLevel > 10) {
					batteryUnits = batteryUnits - 22;
				} else {
					batteryUnits = batteryUnits - 107;
				}
			}
			// Mobile data has no branch for levels of 5 or below, so there it changes nothing.
			if (Utills.isMobileDataEnable(context)) {
				if (batteryLevel <= 10 && batteryLevel > 5) {
					batteryUnits = batteryUnits - 2.5;
				} else if (batteryLevel > 5) {
					if (batteryLevel <= 20 && batteryLevel > 10) {
						batteryUnits = batteryUnits - 32;
					} else {
						batteryUnits = batteryUnits - 90;
					}
				}
			}
			// Airplane mode adds 150 units above 20 but subtracts at every lower band.
			if (Utills.AirPlaneModeStatus(context)) {
				if (batteryLevel <= 10 && batteryLevel > 5) {
					batteryUnits = batteryUnits - 2.5;
				} else if (batteryLevel <= 5) {
					batteryUnits = batteryUnits - 0.5;
				} else if (batteryLevel <= 20 && batteryLevel > 10) {
					batteryUnits = batteryUnits - 4;
				} else {
					batteryUnits = batteryUnits + 150;
				}
			}
			if (Utills.SoundModeStatus(context).getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
				if (batteryLevel <= 10 && batteryLevel > 5) {
					batteryUnits = batteryUnits - 2;
				} else if (batteryLevel <= 5) {
					batteryUnits = batteryUnits - 0.5;
				} else if (batteryLevel <= 20 && batteryLevel > 10) {
					batteryUnits = batteryUnits - 12;
				} else {
					batteryUnits = batteryUnits - 37;
				}
			}
			// Levels 20 and above subtract Utills.timedrain and heavyapp once. Levels 10 to 19
			// instead subtract twice each counter, and below 10 neither applies. Level 10 thus
			// takes the 3.8 base rate, the 6 to 10 adjustments and the counter drain.
			if (batteryLevel >= 20) {
				batteryUnits = batteryUnits - Utills.timedrain;
				batteryUnits = batteryUnits - Utills.heavyapp;
			}
			if (batteryLevel >= 10 && batteryLevel < 20) {
				int counterDrain = (2 * Utills.counter);
				batteryUnits = batteryUnits - counterDrain;
				int heavyCounterDrain = (2 * Utills.heavyappcounter);
				batteryUnits = batteryUnits - heavyCounterDrain;
			}
			// Example: level 50 with no adjustments gives 700 / 60 = 11.666..., formatted "11.67",
			// split into hour "11" and hundredths "67", which are 40 minutes. Adjustments that take
			// the units below zero leave an estimate of zero.
			double hours = (Math.max(batteryUnits, 0) / batDivisor);
			// Two decimals are kept so the fraction can be read as hundredths of an hour once the
			// text is split.
			String hoursText = String.format(Locale.US, "%.2f", hours);
			String Hour = null, Min = null;
			String[] timeParts = Utills.size(hoursText);
			try {
				if (timeParts.length > 1) {
					Hour = timeParts[0];
					Min = timeParts[1];
					// The fraction is hundredths of an hour; it is turned into minutes, 0 to 59.
					totalMinutes = (int) Math.round(Integer.parseInt(Min) * 0.6);
					Min = totalMinutes + "";
				} else {
					Hour = timeParts[0];
					Min = "00";
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			int h = Integer.parseInt(Hour);
			// The hour views are only forced visible here, never hidden, so at zero hours their
			// visibility is what the layout gives them.
			if (h > 0) {
				remoteView.setViewVisibility(R.id.tvremaininghour4, View.VISIBLE);
				remoteView.setViewVisibility(R.id.tvremaininghour3, View.VISIBLE);
			}
			try {
				// Example: "11.67" gives 40 minutes, so the hour shows 11 and the minutes show 40.
				// Min is already whole minutes, 0 to 59, so nothing carries into hours.
				remoteView.setTextViewText(R.id.tvremaininghour4, Hour + "");
				// The minute views are forced visible only for a non-zero minute count; the minute
				// text is set either way.
				if (totalMinutes != 0) {
					remoteView.setViewVisibility(R.id.timeremaing, View.VISIBLE);
					remoteView.setViewVisibility(R.id.remainMinuts4, View.VISIBLE);
					remoteView.setViewVisibility(R.id.remainMinuts3, View.VISIBLE);
				}
				remoteView.setTextViewText(R.id.remainMinuts4, Min + "");

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// FLAG_NO_CLEAR keeps clear-all from dismissing the notification, so it stays until
		// onDestroy cancels it.
		notification.flags |= Notification.FLAG_NO_CLEAR;
		// Set after both branches, so the percentage shows whether or not the device is charging.
		remoteView.setTextViewText(R.id.batterylvl, batteryLevel + "" + "%");
		notification.contentView = remoteView;
		// Tapping the notification opens MainActivity.
		Intent notificationIntent = new Intent(context, MainActivity.class);
		PendingIntent penInt = PendingIntent.getActivity(context, 0, notificationIntent, Intent.FLAG_ACTIVITY_NEW_TASK);
		notification.contentIntent = penInt;
		// Posting again under the same id replaces the previous notification.
		myNotificationManager.notify(notificationIdOne, notification);
	}

	/**
	 * Maps levels 1 to 100 to the drawable with the same number. Level 0 and any value outside
	 * that range, such as -1 from a missing level extra, fall through to battery_0.
	 */
	public int getLevelIcon(int batteryLevel) {
		int icon = R.drawable.battery_0;
		switch (batteryLevel) {
		case 100:
			icon = R.drawable.battery_100;
			break;
		case 1:
			icon = R.drawable.battery_1;
			break;
		case 2:
			icon = R.drawable.battery_2;
			break;
		case 3:
			icon = R.drawable.battery_3;
			break;
		case 4:
			icon = R.drawable.battery_4;
			break;
		case 5:
			icon = R.drawable.battery_5;
			break;
		case 6:
			icon = R.drawable.battery_6;
			break;
		case 7:
			icon = R.drawable.battery_7;
			break;
		case 8:
			icon = R.drawable.battery_8;
			break;
		case 9:
			icon = R.drawable.battery_9;
			break;
		case 10:
			icon = R.drawable.battery_10;
			break;
		case 11:
			icon = R.drawable.battery_11;
			break;
		case 12:
			icon = R.drawable.battery_12;
			break;
		case 13:
			icon = R.drawable.battery_13;
			break;
		case 14:
			icon = R.drawable.battery_14;
			break;
		case 15:
			icon = R.drawable.battery_15;
			break;
		case 16:
			icon = R.drawable.battery_16;
			break;
		case 17:
			icon = R.drawable.battery_17;
			break;
		case 18:
			icon = R.drawable.battery_18;
			break;
		case 19:
			icon = R.drawable.battery_19;
			break;
		case 20:
			icon = R.drawable.battery_20;
			break;
		case 21:
			icon = R.drawable.battery_21;
			break;
		case 22:
			icon = R.drawable.battery_22;
			break;
		case 23:
			icon = R.drawable.battery_23;
			break;
		case 24:
			icon = R.drawable.battery_24;
			break;
		case 25:
			icon = R.drawable.battery_25;
			break;
		case 26:
			icon = R.drawable.battery_26;
			break;
		case 27:
			icon = R.drawable.battery_27;
			break;
		case 28:
			icon = R.drawable.battery_28;
			break;
		case 29:
			icon = R.drawable.battery_29;
			break;
		case 30:
			icon = R.drawable.battery_30;
			break;
		case 31:
			icon = R.drawable.battery_31;
			break;
		case 32:
			icon = R.drawable.battery_32;
			break;
		case 33:
			icon = R.drawable.battery_33;
			break;
		case 34:
			icon = R.drawable.battery_34;
			break;
		case 35:
			icon = R.drawable.battery_35;
			break;
		case 36:
			icon = R.drawable.battery_36;
			break;
		case 37:
			icon = R.drawable.battery_37;
			break;
		case 38:
			icon = R.drawable.battery_38;
			break;
		case 39:
			icon = R.drawable.battery_39;
			break;
		case 40:
			icon = R.drawable.battery_40;
			break;
		case 41:
			icon = R.drawable.battery_41;
			break;
		case 42:
			icon = R.drawable.battery_42;
			break;
		case 43:
			icon = R.drawable.battery_43;
			break;
		case 44:
			icon = R.drawable.battery_44;
			break;
		case 45:
			icon = R.drawable.battery_45;
			break;
		case 46:
			icon = R.drawable.battery_46;
			break;
		case 47:
			icon = R.drawable.battery_47;
			break;
		case 48:
			icon = R.drawable.battery_48;
			break;
		case 49:
			icon = R.drawable.battery_49;
			break;
		case 50:
			icon = R.drawable.battery_50;
			break;
		case 51:
			icon = R.drawable.battery_51;
			break;
		case 52:
			icon = R.drawable.battery_52;
			break;
		case 53:
			icon = R.drawable.battery_53;
			break;
		case 54:
			icon = R.drawable.battery_54;
			break;
		case 55:
			icon = R.drawable.battery_55;
			break;
		case 56:
			icon = R.drawable.battery_56;
			break;
		case 57:
			icon = R.drawable.battery_57;
			break;
		case 58:
			icon = R.drawable.battery_58;
			break;
		case 59:
			icon = R.drawable.battery_59;
			break;
		case 60:
			icon = R.drawable.battery_60;
			break;
		case 61:
			icon = R.drawable.battery_61;
			break;
		case 62:
			icon = R.drawable.battery_62;
			break;
		case 63:
			icon = R.drawable.battery_63;
			break;
		case 64:
			icon = R.drawable.battery_64;
			break;
		case 65:
			icon = R.drawable.battery_65;
			break;
		case 66:
			icon = R.drawable.battery_66;
			break;
		case 67:
			icon = R.drawable.battery_67;
			break;
		case 68:
			icon = R.drawable.battery_68;
			break;
		case 69:
			icon = R.drawable.battery_69;
			break;
		case 70:
			icon = R.drawable.battery_70;
			break;
		case 71:
			icon = R.drawable.battery_71;
			break;
		case 72:
			icon = R.drawable.battery_72;
			break;
		case 73:
			icon = R.drawable.battery_73;
			break;
		case 74:
			icon = R.drawable.battery_74;
			break;
		case 75:
			icon = R.drawable.battery_75;
			break;
		case 76:
			icon = R.drawable.battery_76;
			break;
		case 77:
			icon = R.drawable.battery_77;
			break;
		case 78:
			icon = R.drawable.battery_78;
			break;
		case 79:
			icon = R.drawable.battery_79;
			break;
		case 80:
			icon = R.drawable.battery_80;
			break;
		case 81:
			icon = R.drawable.battery_81;
			break;
		case 82:
			icon = R.drawable.battery_82;
			break;
		case 83:
			icon = R.drawable.battery_83;
			break;
		case 84:
			icon = R.drawable.battery_84;
			break;
		case 85:
			icon = R.drawable.battery_85;
			break;
		case 86:
			icon = R.drawable.battery_86;
			break;
		case 87:
			icon = R.drawable.battery_87;
			break;
		case 88:
			icon = R.drawable.battery_88;
			break;
		case 89:
			icon = R.drawable.battery_89;
			break;
		case 90:
			icon = R.drawable.battery_90;
			break;
		case 91:
			icon = R.drawable.battery_91;
			break;
		case 92:
			icon = R.drawable.battery_92;
			break;
		case 93:
			icon = R.drawable.battery_93;
			break;
		case 94:
			icon = R.drawable.battery_94;
			break;
		case 95:
			icon = R.drawable.battery_95;
			break;
		case 96:
			icon = R.drawable.battery_96;
			break;
		case 97:
			icon = R.drawable.battery_97;
			break;
		case 98:
			icon = R.drawable.battery_98;
			break;
		case 99:
			icon = R.drawable.battery_99;
			break;

		default:
			break;
		}
		return icon;
	}
}
