package unnamed;

import okhttp3.OkHttpClient;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import u.w.b.Function2;
import u.w.c.Intrinsics;
import u.w.c.Lambda;
import u.w.c.Reflection;

import w.b.b.n.Scope;

/**
 * Builds a Retrofit per variant. The field named arity picks the variant, while super(2) sets the
 * real function arity. RX_RETROFIT (0) adds the RxJava2 adapter; PLAIN_RETROFIT (1) does not.
 */
public final class RetrofitModuleFactory extends Lambda implements Function2<Scope, w.b.b.k.a, Retrofit> {
    public static final RetrofitModuleFactory RX_RETROFIT = new RetrofitModuleFactory(0);
    public static final RetrofitModuleFactory PLAIN_RETROFIT = new RetrofitModuleFactory(1);
    public final int arity;

    public RetrofitModuleFactory(int arity) {
        super(2);
        this.arity = arity;
    }

    @Override
    public final Retrofit invoke(Scope scope, w.b.b.k.a it) {

        if (arity != 0) {
            if (arity != 1) {
                throw null;
            }
            Intrinsics.e(scope, "$receiver");
            Intrinsics.e(it, "it");
            // Retrofit requires the base URL to end in '/'.
            Retrofit build = new Retrofit.Builder()
                    .baseUrl("http://api.service.example/")
                    .client((OkHttpClient) scope.a(Reflection.a(OkHttpClient.class), null, null))
                    .addConverterFactory((Converter.Factory) scope.a(Reflection.a(GsonConverterFactory.class), null, null))
                    .build();
            return build;
        }

        Intrinsics.e(scope, "$receiver");
        Intrinsics.e(it, "it");
        Retrofit build = new Retrofit.Builder()
                .baseUrl("http://api.service.example/")
                .client((OkHttpClient) scope.a(Reflection.a(OkHttpClient.class), null, null))
                .addCallAdapterFactory((CallAdapter.Factory) scope.a(Reflection.a(RxJava2CallAdapterFactory.class), null, null))
                .addConverterFactory((Converter.Factory) scope.a(Reflection.a(GsonConverterFactory.class), null, null)).build();
        return build;
    }


}
