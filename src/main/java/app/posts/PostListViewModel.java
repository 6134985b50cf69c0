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

import app.model2.TitleItem;

import org.fenmero.mauritania.MyApplication;
import org.fenmero.mauritania.db.AppDatabase;

public class PostListViewModel extends androidx.lifecycle.a_2 {

    public final q_2<l2.h_2<TitleItem>> posts;
    public final l_2 repository;
    public final MultiHolder appContainer;
    public final AppExecutors executors;

    public PostListViewModel(Application application) {
        super(application);
        executors = new AppExecutors();
        Context applicationContext = application.getApplicationContext();
        repository = m_2.f(applicationContext);
        appContainer = ((MyApplication) application).getRepository();
        posts = new q_2<>();
        // Starts out null, so observers see no list until loadPosts links one.
        posts.k(null);
    }

    public void loadPosts() {
        l2.e_2.a_2<Integer, TitleItem> dataSourceFactory = ((AppDatabase) appContainer.value).getFeedItemDao().create();
        // Worked numbers: a first value of 30 with 90 passed later, three times 30, plus an
        // Integer.MAX_VALUE upper bound.
        l2.h_2.e_2 pagedListConfig = new l2.h_2.e_2(30, 5, true, 90, Integer.MAX_VALUE);
        // The null check runs before any executor is fetched or list source built.
        if (dataSourceFactory == null) {
            throw new IllegalArgumentException("DataSource.Factory must be provided");
        }
        Executor fetchExecutor = executors.diskIo;
        Executor notifyExecutor = m.a_2.c;
        // The disk executor fills both executor slots, with m.a_2.c between them.
        LiveData<l2.h_2<Object>> pagedList =
                new l2.f_2(fetchExecutor, null, dataSourceFactory,
                        pagedListConfig, notifyExecutor, fetchExecutor, null)
                        .b;
        LiveDataLinker.link(posts, posts, 5, pagedList);
    }
}
