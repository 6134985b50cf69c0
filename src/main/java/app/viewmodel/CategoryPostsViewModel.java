package app.viewmodel;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.q_2;

import e3.l_2;

import entity.VideoListItem;

import f3.m_2;

import java.util.concurrent.Executor;

import app.feed.ui2.LiveDataLinker;

import org.fenmero.mauritania.MyApplication;
import org.fenmero.mauritania.db.AppDatabase;

import app.data.database.MultiHolder;

import app.ads2.AppExecutors;

public class CategoryPostsViewModel extends androidx.lifecycle.a_2 {
    public final l_2 repository;
    public final MultiHolder appContainer;
    public final q_2<l2.h_2<VideoListItem>> pagedList;
    public final AppExecutors executors = new AppExecutors();

    public CategoryPostsViewModel(Application application) {
        super(application);
        Context appContext = application.getApplicationContext();
        this.repository = m_2.f(appContext);
        this.appContainer = ((MyApplication) application).getRepository();
        this.pagedList = new q_2<>();
        this.pagedList.k(null);
    }

    /**
     * Uses the same paging numbers as PostListViewModel (30, 5, true, 90) but reads the
     * reminder-item DAO. No boundary callback is passed.
     */
    public void loadCategoryPosts() {
        l2.e_2.a_2<Integer, VideoListItem> factory = ((AppDatabase) appContainer.value).getReminderItemDao().loadAllPaged();
        l2.h_2.e_2 config =
                new l2.h_2.e_2(
                        30,
                        5,
                        true,
                        90,
                        Integer.MAX_VALUE);
        // A null factory throws here, after the config is built but before any executor or source
        // exists.
        if (factory == null) {
            throw new IllegalArgumentException("DataSource.Factory must be provided");
        }

        // Paged list LiveData backed by the DAO's data source
        Executor fetchExecutor = executors.diskIo;
        Executor notifyExecutor = m.a_2.c;
        LiveData<l2.h_2<Object>> source = new l2.f_2(fetchExecutor, null, factory, config, notifyExecutor, fetchExecutor, null).b;

        q_2<l2.h_2<VideoListItem>> pagedList = this.pagedList;
        // The key here is 15; the download-list view model uses 13 and the related one uses 14.
        LiveDataLinker.linkSource(pagedList, pagedList, 15, source);
    }

}
