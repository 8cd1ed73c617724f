/*
 * Each invoke builds a new Retrofit, resolving the OkHttpClient and the converter factory, plus
 * the RxJava2 call adapter factory for variant 0, from the Koin scope with no qualifier and no
 * parameters. A resolved object of another type fails the cast with ClassCastException. The two
 * static instances are the only ones created here.
 */
package unnamed;

import okhttp3.OkHttpClient;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

/**
 * Builds a Retrofit per variant. The field variant picks it, while super(2) sets the
 * real function arity. RX_RETROFIT (0) adds the RxJava2 adapter; PLAIN_RETROFIT (1) does not.
 */
public final class RetrofitModuleFactory extends Lambda<Retrofit> implements Function2<Scope, DefinitionParameters, Retrofit> {
    public static final RetrofitModuleFactory RX_RETROFIT = new RetrofitModuleFactory(0);
    public static final RetrofitModuleFactory PLAIN_RETROFIT = new RetrofitModuleFactory(1);
    /**
     * Set once in the constructor and only compared in invoke.
     */
    public final int variant;

    public RetrofitModuleFactory(int variant) {
        super(2);
        this.variant = variant;
    }

    @Override
    public final Retrofit invoke(Scope scope, DefinitionParameters it) {

        // Any variant other than 0 or 1 throws a NullPointerException when invoked.
        if (variant != 0) {
            if (variant != 1) {
                throw null;
            }
            // A null scope or null parameters throw here, before any dependency is resolved.
            Intrinsics.checkNotNullParameter(scope, "$receiver");
            Intrinsics.checkNotNullParameter(it, "it");
            // Retrofit requires the base URL to end in '/'. System property renroto.api.url points it at another server.
            Retrofit build = new Retrofit.Builder()
                    .baseUrl(System.getProperty("renroto.api.url", "https://api.service.example/"))
                    .client((OkHttpClient) scope.get(Reflection.getOrCreateKotlinClass(OkHttpClient.class), null, null))
                    .addConverterFactory((Converter.Factory) scope.get(Reflection.getOrCreateKotlinClass(GsonConverterFactory.class), null, null))
                    .build();
            // Without an extra call adapter, service methods of this Retrofit are limited to
            // Retrofit's built-in call adapters.
            return build;
        }

        // Same null checks as the plain variant.
        Intrinsics.checkNotNullParameter(scope, "$receiver");
        Intrinsics.checkNotNullParameter(it, "it");
        Retrofit build = new Retrofit.Builder()
                .baseUrl(System.getProperty("renroto.api.url", "https://api.service.example/"))
                .client((OkHttpClient) scope.get(Reflection.getOrCreateKotlinClass(OkHttpClient.class), null, null))
                .addCallAdapterFactory((CallAdapter.Factory) scope.get(Reflection.getOrCreateKotlinClass(RxJava2CallAdapterFactory.class), null, null))
                .addConverterFactory((Converter.Factory) scope.get(Reflection.getOrCreateKotlinClass(GsonConverterFactory.class), null, null)).build();
        // Built with the same base URL, client and Gson converter as the plain variant; only the
        // added RxJava2 adapter differs.
        return build;
    }


}
