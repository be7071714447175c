/*
 * Builds a NewsPresenter for the given view and news data, with a new storage created from the
 * context on every call.
 */
package app.help

import android.content.Context
import app.storage2.StorageFactory
import help.NewsData
import help.NewsView
import se.drareto.client.android.presenter.help.NewsPresenter

fun createNewsPresenter(applicationContext: Context, view: NewsView?, newsData: NewsData): NewsPresenter =
    NewsPresenter(view, newsData, StorageFactory.create(applicationContext))
