/*
 * Base activity that parses two JSON settings strings with Gson, answers questions from them, and
 * starts background runnables. The flussonic_json string becomes a RemoteConfig, which supplies
 * the secret-key lookup and the token URL parameter. The app premium dialog JSON becomes an
 * UnlockDialog, whose enabled flag and reward and subscribe button visibility drive the three
 * boolean checks. Nothing is cached: each accessor parses its JSON again, and a parse failure
 * becomes null, an empty string or a default of true. It also hashes text to lowercase MD5 hex and
 * can restart the app at its start screen.
 */
package app.player;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.ads2.AppConfig;
import app.config.RemoteConfig;
import app.config.SecretKey;
import app.dispatch.DispatchTask2;
import app.dispatch.TaskRunnable;
import app.reward.RewardButton;
import app.reward.RewardConfig;
import app.reward.SubscribeButton;
import app.reward.UnlockDialog;
import tasks.BackgroundTask;
import app.tasks.DispatchTask;
import app.compat.CompatActivity;

import com.google.gson.Gson;

import java.security.MessageDigest;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public abstract class BaseActivity extends CompatActivity {
   public static final int DEFAULT_FLAG = 0;

   /**
    * Any exception while fetching or parsing yields null, so callers must null-check the result.
    */
   public static RemoteConfig loadFlussonicConfig() {
      try {
         String json = xc.b_2.c().e("flussonic_json");
         RemoteConfig config = new Gson().fromJson(json, RemoteConfig.class);
         return config != null ? config : null;
      } catch (Exception e) {
         return null;
      }
   }

   public static String lookupConfigValue(String keyId) {
      try {
         // A null config makes this loop throw, and the catch turns that into an empty string. The
         // first key whose keyId equals the argument wins, so later duplicates are ignored.
         // Objects.equals lets a null keyId match a key with a null id.
         for (SecretKey key : loadFlussonicConfig().secretKeys) {
            if (Objects.equals(key.keyId, keyId)) {
               return key.keyValue;
            }
         }

         return "";
      } catch (Exception e) {
         return "";
      }
   }

   public final UnlockDialog loadSettings() {
      try {
         UnlockDialog settings = new Gson().fromJson(AppConfig.getAppPremiumDialogJson(), UnlockDialog.class);
         return (settings != null) ? settings : null;
      } catch (Exception e) {
         return null;
      }
   }

   public static String getDefaultToken() {
      // Falls back to "?token=" when there is no config or its tokenUrlParameter is null or empty;
      // each loadFlussonicConfig call parses the JSON again.
      return loadFlussonicConfig() != null && !TextUtils.isEmpty(loadFlussonicConfig().tokenUrlParameter) ? loadFlussonicConfig().tokenUrlParameter : "?token=";
   }

   public static String md5Hex(String text) {
      try {
         MessageDigest digest = MessageDigest.getInstance("MD5");
         // getBytes uses the platform default charset, so the hash of non-ASCII text depends on
         // it; a null text throws and comes back as an empty string.
         digest.update(text.getBytes());
         byte[] hash = digest.digest();
         StringBuilder result = new StringBuilder();

         // b & 255 maps the signed byte to 0..255, so byte -1 gives "ff" and byte 5 gives "5",
         // which is padded below to "05"; the 16-byte digest yields 32 hex characters.
         for (byte b : hash) {
            StringBuilder hex = new StringBuilder(Integer.toHexString(b & 255));

            // pad each byte to two hex digits
            while(hex.length() < 2) {
               hex.insert(0, "0");
            }

            result.append(hex);
         }

         return result.toString();
      } catch (Exception e) {
         return "";
      }
   }

   public boolean isAdsEnabled() {
      UnlockDialog settings = this.loadSettings();
      boolean enabled;
      if (settings != null) {
         enabled = settings.enabled;
      } else {
         // Missing or unparsable dialog settings count as enabled.
         enabled = true;
      }

      return enabled;
   }

   public boolean isAdOptionEnabled() {
      UnlockDialog settings = this.loadSettings();
      // Stays true unless the reward button is present and marked invisible; a missing dialog,
      // buttons object or reward entry all keep the default.
      boolean visible = true;
      if (settings != null) {
         RewardConfig buttons = settings.buttons;
         if (buttons != null) {
            RewardButton reward = buttons.reward;
            if (reward != null) {
               visible = reward.visible;
            }
         }
      }

      return visible;
   }

   public boolean isPlayerOptionEnabled() {
      UnlockDialog settings = this.loadSettings();
      // Same default rule as isAdOptionEnabled, applied to the subscribe button.
      boolean visible = true;
      if (settings != null) {
         RewardConfig buttons = settings.buttons;
         if (buttons != null) {
            SubscribeButton subscribe = buttons.subscribe;
            if (subscribe != null) {
               visible = subscribe.visible;
            }
         }
      }

      return visible;
   }

   @Override
   public void onCreate(Bundle bundle) {
      super.onCreate(bundle);
   }

   /**
    * Goes back to the app's start screen in a fresh task, telling it the user came home, and
    * finishes this activity. Same as app.prefs.BaseActivity's.
    */
   public void openOnlineActivity(Context context) {
      Intent intent = new Intent();
      // CLEAR_TASK together with NEW_TASK clears the existing task, so the start screen becomes
      // its only activity.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
      intent.setClass(context, org.fenmero.mauritania.OnlineActivity.class);
      intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
      intent.putExtra("is_go_home", true);
      startActivity(intent);
      finish();
   }

   public final void startBackgroundTask() {
      // Each call makes a new single-thread executor, so runnables started by separate calls can
      // run at the same time.
      Executor executor = Executors.newSingleThreadExecutor();
      executor.execute(new TaskRunnable(this));
   }

   public void startDispatchTask(Bundle bundle) {
      // Same pattern as startBackgroundTask, passing the bundle along with this activity.
      Executor executor = Executors.newSingleThreadExecutor();
      executor.execute(new DispatchTask2(this, bundle));
   }

   /**
    * Records a view of the post described by bundle: the same work as startDispatchTask.
    */
   public void logPostView(Bundle bundle) {
      startDispatchTask(bundle);
   }

   public void startSyncTask(Bundle bundle) {
      // Same pattern again, with a BackgroundTask from the tasks package.
      Executor executor = Executors.newSingleThreadExecutor();
      executor.execute(new BackgroundTask(this, bundle));
   }

   public void startRefreshTask(Bundle bundle) {
      Executor executor = Executors.newSingleThreadExecutor();
      executor.execute(new DispatchTask(this, bundle));
   }
}
