package com.app.cache;

import com.melrevik.ui.navigation.repository.SplashPageRepository;
import com.melrevik.util.executor.PostExecutionThread;
import com.melrevik.util.executor.ThreadExecutor;

import dagger.Module;
import dagger.Provides;

import rx.Observable;

/**
 * Provides the launch screen's ad loading for the page it was opened from (navigation key).
 */
@Module
public class SplashModule {

    private final int navigationKey;

    public SplashModule(int navigationKey) {
        this.navigationKey = navigationKey;
    }

    @Provides
    UseCase provideUseCase(final SplashPageRepository repository, ThreadExecutor threadExecutor,
                           PostExecutionThread postExecutionThread) {
        return new UseCase(threadExecutor, postExecutionThread) {
            @Override
            protected Observable loadTasks() {
                return repository.adData(navigationKey);
            }
        };
    }
}
