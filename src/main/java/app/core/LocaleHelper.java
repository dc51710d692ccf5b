/*
 * Stores the chosen UI language in shared preferences and applies it to contexts and resources.
 * initLocale must run first, since it creates the preferences object that getLocale and saveLocale
 * read. It also narrows the stored or device language to a supported code. createLocalizedContext
 * builds a context for that code. switchLanguage saves a new code and restarts the app, installing
 * the language through Play split install first if it is missing.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;

import com.coloring.book.stories.R;
import com.jalsario.premium.coloring.book.App;
import com.jalsario.premium.coloring.book.model.LanguageItem;
import com.jalsario.premium.coloring.book.ui.activity.LoadingActivity;
import com.google.android.play.core.splitinstall.SplitInstallManager;
import com.google.android.play.core.splitinstall.SplitInstallManagerFactory;
import com.google.android.play.core.splitinstall.SplitInstallRequest;
import com.google.android.play.core.splitinstall.SplitInstallSessionState;
import com.google.android.play.core.splitinstall.SplitInstallStateUpdatedListener;
import com.google.android.play.core.splitinstall.model.SplitInstallSessionStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocaleHelper {
    /**
     * Null until initLocale runs; getLocale and saveLocale use it without a check.
     */
    private static SharedPreferences prefs;

    static void setLocale(String language) {
        saveLocale(language);
    }

    public static String getLocale() {
        // Falls back to the device language while nothing is saved, so the first initLocale call
        // starts from the system language.
        return prefs.getString("current_locale", Locale.getDefault().getLanguage());
    }

    /**
     * Six entries. initLocale also accepts it and pt, which this list does not offer.
     */
    public static List<LanguageItem> getLanguageItems() {
        List<LanguageItem> items = new ArrayList<>();
        items.add(new LanguageItem("en", R.string.english, R.drawable.english_icon));
        items.add(new LanguageItem("es", R.string.spanish, R.drawable.spain_icon));
        items.add(new LanguageItem("de", R.string.german, R.drawable.germany_icon));
        items.add(new LanguageItem("fr", R.string.french, R.drawable.french_icon));
        items.add(new LanguageItem("ru", R.string.russian, R.drawable.russian_icon));
        items.add(new LanguageItem("uk", R.string.ukrainian, R.drawable.ukraine_icon));

        return items;
    }

    public static Context createLocalizedContext(Context context) {
        Locale locale = Locale.forLanguageTag(getLocale());
        // Also replaces the process-wide default Locale, and on API 24 and up the default
        // LocaleList, so code that reads the defaults sees the same language.
        Locale.setDefault(locale);

        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());

        int sdk = Build.VERSION.SDK_INT;
        if (sdk >= Build.VERSION_CODES.N) {
            LocaleList localeList = new LocaleList(locale);
            LocaleList.setDefault(localeList);

            configuration.setLocales(localeList);
        } else {
            configuration.locale = locale;
        }

        // From API 24 the caller must use the returned new context built from the copied
        // configuration. Below that, the shared Resources are updated in place and the same
        // context comes back.
        if (sdk >= Build.VERSION_CODES.N) {
            return context.createConfigurationContext(configuration);
        } else {
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
            return context;
        }
    }

    /**
     * Normalizes the current language. For example, a device set to ja with nothing saved yields
     * en, which is then saved, so later calls no longer follow the device language.
     */
    public static void initLocale(Context context) {
        prefs = context.getSharedPreferences("locale_prefs", Context.MODE_PRIVATE);
        String language = "en";

        switch (LocaleHelper.getLocale()) {
            case "uk":
                language = "uk";
                break;
            case "ru":
                language = "ru";
                break;
            case "fr":
                language = "fr";
                break;
            case "de":
                language = "de";
                break;
            case "es":
                language = "es";
                break;
            case "it":
                language = "it";
                break;
            case "pt":
                language = "pt";
                break;
            default:
                language = "en";
                break;
        }

        saveLocale(language);
    }

    private static void saveLocale(String lang) {
        // commit writes synchronously, so the value is stored before switchLanguage ends the
        // process with Runtime.exit.
        prefs.edit().putString("current_locale", lang).commit();
    }

    public static void switchLanguage(final Activity activity, final String languageCode) {
        SplitInstallManager manager = SplitInstallManagerFactory.create(App.getInstance());
        // Switches immediately when languageCode is in the set from manager.getInstalledLanguages(). Otherwise it
        // sends a request first and restarts only from the listener.
        if (!manager.getInstalledLanguages().contains(languageCode)) {
            SplitInstallRequest request = SplitInstallRequest.newBuilder()
                    .addLanguage(Locale.forLanguageTag(languageCode))
                    .build();

            // The listener is registered before startInstall so that it receives the session's
            // updates. It acts only on INSTALLED, so any other status leaves the saved language
            // unchanged.
            manager.registerListener(new SplitInstallStateUpdatedListener() {
                @Override
                public void onStateUpdate(SplitInstallSessionState state) {
                    // The restart runs only once the language is installed.
                    if (state.status() == SplitInstallSessionStatus.INSTALLED) {
                        if (activity != null && !activity.isFinishing()) {
                            LocaleHelper.setLocale(languageCode);
                            Intent intent = new Intent(activity, LoadingActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            activity.startActivity(intent);
                            activity.finish();
                            Runtime.getRuntime().exit(0);
                        }
                        // Reached after the installed check only when the activity was gone or
                        // finishing, since a live activity ends the process first.
                        manager.unregisterListener(this);
                    }
                }
            });
            manager.startInstall(request);
        } else {
            // Both branches save the code, start LoadingActivity in a new task, finish the
            // activity and end the process, so the next process starts from LoadingActivity with
            // the saved code. Nothing happens if the activity is null or finishing.
            if (activity != null && !activity.isFinishing()) {
                LocaleHelper.saveLocale(languageCode);
                Intent intent = new Intent(activity, LoadingActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
                activity.finish();
                Runtime.getRuntime().exit(0);
            }
        }
    }
}
