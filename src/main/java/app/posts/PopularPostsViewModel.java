package app.posts;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.q_2;

import e3.l_2;

import f3.m_2;

import java.util.concurrent.Executor;

import app.feed.ui2.LiveDataLinker;

import app.ads2.AppExecutors;

import app.data.database.MultiHolder;

import app.model2.CaptionItem;

import org.fenmero.mauritania.MyApplication;
import org.fenmero.mauritania.db.AppDatabase;

public class PopularPostsViewModel extends androidx.lifecycle.a_2 {
    public final AppExecutors executors;
    public final q_2<l2.h_2<CaptionItem>> popularPosts;
    public final l_2 repository;
    public final MultiHolder appContainer;

    public PopularPostsViewModel(Application application) {
        super(application);
        executors = new AppExecutors();
        Context applicationContext = application.getApplicationContext();
        repository = m_2.f(applicationContext);
        appContainer = ((MyApplication) application).getRepository();
        popularPosts = new q_2<>();
        // Starts out null, so observers see no list until loadPopularPosts links one.
        popularPosts.k(null);
    }

    public void loadPopularPosts() {
        l2.e_2.a_2<Integer, CaptionItem> factory = ((AppDatabase) appContainer.value).getHistoryDao().popular();
        // Worked numbers: 30 with 90, three times 30, and an Integer.MAX_VALUE upper bound,
        // matching PostListViewModel.
        l2.h_2.e_2 config = new l2.h_2.e_2(30, 5, true, 90, Integer.MAX_VALUE);
        // The null check runs before any executor is fetched or list source built.
        if (factory == null) {
            throw new IllegalArgumentException("DataSource.Factory must be provided");
        }
        Executor fetchExecutor = executors.diskIo;
        Executor notifyExecutor = m.a_2.c;
        // The disk executor fills both executor slots, with m.a_2.c between them.
        LiveData<l2.h_2<Object>> pagedList =
                new l2.f_2(fetchExecutor, null, factory,
                        config, notifyExecutor, fetchExecutor, null)
                        .b;
        LiveDataLinker.link(popularPosts, popularPosts, 7, pagedList);
    }
}
