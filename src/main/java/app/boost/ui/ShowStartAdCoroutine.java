/*
 * Coroutine body run from the start screen. It launches two children in the given scope. One
 * routes to the first-clean screen or the home screen and then finishes the start activity; the
 * other asks AdManager to show the "start" ad. Nothing here waits for either child, so the outer
 * body returns as soon as both are launched.
 */
package app.boost.ui;

import android.app.Activity;
import android.content.Intent;

import app.cache2.AppConfig;
import app.settings.SettingsStore;
import app.util.CoroutineUtils;

import com.renroto.secure.clean.ui.FirstCleanActivity;
import com.renroto.secure.main.HomeActivity;
import com.renroto.secure.main.StartActivity;
import com.safedk.android.utils.Logger;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.renroto.secure.main.StartActivity$showStartAd$1", f = "StartActivity.kt", l = {}, m = "invokeSuspend")
public final class ShowStartAdCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    // Scope set by create or invoke. invokeSuspend casts it to CoroutineScope, so it must be set
    // before the body runs.
    public Object scope;
    public final StartActivity activity;

    @Override
    public final Object invoke(Object scope, Object o) {
        Continuation completion = (Continuation) o;
        ShowStartAdCoroutine coroutine = new ShowStartAdCoroutine(activity, completion);
        coroutine.scope = scope;
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    public ShowStartAdCoroutine(StartActivity activity, Continuation completion) {
        super(2, completion);
        this.activity = activity;
    }

    @Override
    public final Continuation<Unit> create(Object scope, Continuation<?> completion) {
        ShowStartAdCoroutine coroutine = new ShowStartAdCoroutine(activity, completion);
        coroutine.scope = scope;
        return (Continuation<Unit>) (Continuation) coroutine;
    }

    @Override
    public final Object invokeSuspend(Object o) {
        CoroutineUtils.throwOnFailure(o);
        CoroutineScope scope = (CoroutineScope) this.scope;

        // Opens the first-clean screen or the home screen, then closes the start screen
        @DebugMetadata(c = "com.renroto.secure.main.StartActivity$showStartAd$1$1", f = "StartActivity.kt", l = {}, m = "invokeSuspend")
        final class NavigateTask extends SuspendLambda implements Function2<Object, Object, Object> {
            @Override
            public final Object invoke(Object o1, Object o2) {
                Continuation completion = (Continuation) o2;
                return new NavigateTask(completion).invokeSuspend(Unit.INSTANCE);
            }

            @Override
            public final Object invokeSuspend(Object o) {
                Unit unit = Unit.INSTANCE;
                CoroutineUtils.throwOnFailure(o);
                SettingsStore spUtils = SettingsStore.getInstance(ShowStartAdCoroutine.this.activity);
                // The flag defaults to true, so a first launch with firstCleanEnabled goes to
                // FirstCleanActivity. Example: firstClean true but the feature off, with
                // toPrevious false, opens HomeActivity. When toPrevious is true, no screen is
                // started and only the start screen closes.
                Boolean firstClean = spUtils.preferences.getBoolean("first_clean_key", true);
                if (firstClean && AppConfig.firstCleanEnabled) {
                    startActivityFromActivity(ShowStartAdCoroutine.this.activity,
                            new Intent(ShowStartAdCoroutine.this.activity, FirstCleanActivity.class));
                } else if (!(Boolean) ShowStartAdCoroutine.this.activity.toPrevious.getValue()) {
                    startActivityFromActivity(ShowStartAdCoroutine.this.activity,
                            new Intent(ShowStartAdCoroutine.this.activity, HomeActivity.class));
                }
                // Finishing in every branch keeps Back from returning to the start screen.
                ShowStartAdCoroutine.this.activity.finish();
                return unit;
            }

            public NavigateTask(Continuation completion) {
                super(2, completion);
            }

            // Logs a fixed debug line, then starts the intent; a null intent is ignored.
            public static void startActivityFromActivity(Activity activity, Intent intent) {
                Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
                if (intent == null) {
                    return;
                }
                activity.startActivity(intent);
            }

            @Override
            public final Continuation<Unit> create(Object o1, Continuation<?> completion) {
                return (Continuation<Unit>) (Continuation) new NavigateTask(completion);
            }
        }
        // The navigation task is launched before the ad task, but neither launch waits for the
        // other.
        CoroutineUtils.launch(scope, null, null, new NavigateTask(null), 3, null);
        CoroutineUtils.launch(scope, null, null, new StartStatTask(this, null), 3, null);
        return Unit.INSTANCE;
    }
}
