package com.netease.eplay.ui;

import android.view.View;
import android.view.ViewGroup;

import com.netease.eplay.callback.ConnectionListener;
import com.netease.eplay.res.AppResources;
import com.netease.eplay.userinfo.AboutPage;
import com.netease.eplay.userinfo.ArticlePage;
import com.netease.eplay.userinfo.CategoryPage;
import com.netease.eplay.userinfo.GalleryPage;
import com.netease.eplay.userinfo.HomeFeedView;
import com.netease.eplay.userinfo.MainPage;
import com.netease.eplay.userinfo.MessagePage;
import com.netease.eplay.userinfo.MyNewsView;
import com.netease.eplay.userinfo.PhotoSelectView;
import com.netease.eplay.userinfo.PostDetailView;
import com.netease.eplay.userinfo.PostListView;
import com.netease.eplay.userinfo.PostReplyView;
import com.netease.eplay.userinfo.ProfilePage;
import com.netease.eplay.userinfo.RankPage;
import com.netease.eplay.userinfo.ReplyView2;
import com.netease.eplay.userinfo.StatusFrameLayout;
import com.netease.eplay.userinfo.TopicPage;
import com.netease.eplay.userinfo.UserInfoEditView;
import com.netease.eplay.userinfo.UserInfoView;

import java.util.Stack;

/**
 * A static navigation stack that swaps full-page views in and out of one container view. Two
 * parallel stacks hold each opened page and the optional PageListener given with it, always pushed
 * and popped together, and only the top page is attached to the container. init must run before
 * any open call, which otherwise throws NullPointerException. Opening a page either pushes it on
 * top, first clears the whole stack, or replaces a top page of the same type. goBack and clearing
 * call onReset on StatusFrameLayout pages and notify listeners, but replacing does neither.
 */
public class PageRouter {
	/**
	 * Page views from first opened at the bottom to the visible page at the top, which lastElement
	 * returns.
	 */
	private static Stack pageStack;
	/**
	 * Runs parallel to pageStack at the same depth. An entry is null when no listener was given.
	 */
	private static Stack listenerStack;
	/**
	 * Each navigation removes all of its children and adds only the new top page.
	 */
	private static ViewGroup container;
	/**
	 * Passed to every page constructor.
	 */
	private static ConnectionListener connectionListener;

	/**
	 * Unlike clearStack, this neither resets pages nor notifies listeners. Afterwards getPageCount
	 * is 0, getCurrentPage is null and goBack returns false until init runs again.
	 */
	public static void reset() {
		connectionListener = null;
		container = null;
		pageStack = null;
		listenerStack = null;
	}

	/**
	 * Replaces any existing stacks without notifying their listeners.
	 */
	public static void init(ConnectionListener listener, ViewGroup container) {
		PageRouter.connectionListener = listener;
		PageRouter.container = container;
		pageStack = new Stack();
		listenerStack = new Stack();
	}

	/**
	 * Pushes on top without clearing, so opening it twice leaves two main pages on the stack.
	 */
	public static void openMainPage(PageListener listener) {
		MainPage page = new MainPage(AppResources.getContext(), connectionListener);
		pageStack.push(page);
		listenerStack.push(listener);

		container.removeAllViews();
		container.addView(page);
	}

	public static void openMainPage() {
		openMainPage(null);
	}

	/**
	 * With clearStack false this stacks above the current page. With true every existing page is
	 * popped first, top first, so its listener is told before the ones below it.
	 */
	public static void openSettingsPage(PageListener listener, boolean clearStack) {
		if (clearStack)
			clearStack();

		UserInfoView page = new UserInfoView(AppResources.getContext(), connectionListener);
		pageStack.push(page);
		listenerStack.push(listener);

		container.removeAllViews();
		container.addView(page);
	}

	public static void openSettingsPage(boolean clearStack) {
		openSettingsPage(null, clearStack);
	}

	public static void openTopicPage(int topicId) {
		openTopicPage(topicId, null);
	}

	/**
	 * Stacks on top, so goBack returns to the page underneath.
	 */
	public static void openTopicPage(int topicId, PageListener listener) {
		TopicPage page = new TopicPage(AppResources.getContext(), connectionListener, topicId);
		pageStack.push(page);
		listenerStack.push(listener);

		container.removeAllViews();
		container.addView(page);
	}

	public static void openListPage(int sectionId) {
		openListPage(sectionId, null);
	}
	/**
	 * Always clears first, so afterwards the list page is the only entry and goBack returns false.
	 */
	public static void openListPage(int sectionId, PageListener listener) {
		clearStack();

		PostListView page = new PostListView(AppResources.getContext(), connectionListener, sectionId);
		pageStack.push(page);
		listenerStack.push(listener);

		container.removeAllViews();
		container.addView(page);
	}
	
	public static void openReplyPage(long id, int sectionId) {
		openReplyPage(id, sectionId, null);
	}

	/**
	 * Only a ReplyView2 on the very top is replaced; its listener is dropped uncalled and onReset
	 * is not run. A ReplyView2 deeper in the stack stays, so two can coexist.
	 */
	public static void openReplyPage(long id, int sectionId, PageListener listener) {
		if (getCurrentPage() instanceof ReplyView2) {
			pageStack.pop();
			listenerStack.pop();
		}
		
		ReplyView2 page = new ReplyView2(AppResources.getContext(), connectionListener, id, sectionId);
		pageStack.push(page);
		listenerStack.push(listener);

		container.removeAllViews();
		container.addView(page);
	}
	
	public static void openHomePage() {
		openHomePage(null);
	}
	/**
	 * Clears the stack, so the home feed becomes the single root page.
	 */
	public static void openHomePage(PageListener listener) {
		clearStack();
		
		HomeFeedView page = new HomeFeedView(AppResources.getContext(), connectionListener);
		pageStack.push(page);
		listenerStack.push(listener);
		
		container.removeAllViews();
		container.addView(page);
	}
	
	public static void openArticlePage(int articleId) {
		openArticlePage(articleId, null);
	}
	/**
	 * Stacks on top of whatever is showing.
	 */
	public static void openArticlePage(int articleId, PageListener listener) {
		ArticlePage page = new ArticlePage(AppResources.getContext(), connectionListener, articleId);
		pageStack.push(page);
		listenerStack.push(listener);
		
		container.removeAllViews();
		container.addView(page);
	}
	
	public static void openProfilePage() {
		openProfilePage(null);
	}
	/**
	 * Clears the stack, so the profile page becomes the only page.
	 */
	public static void openProfilePage(PageListener listener) {
		clearStack();
		
		ProfilePage page = new ProfilePage(AppResources.getContext(), connectionListener);
		pageStack.push(page);
		listenerStack.push(listener);
		
		container.removeAllViews();
		container.addView(page);
	}
	
	public static void openImagePage(int articleId) {
		openImagePage(articleId, null);
	}
	/**
	 * Stacks on top of whatever is showing.
	 */
	public static void openImagePage(int articleId, PageListener listener) {
		PhotoSelectView page = new PhotoSelectView(AppResources.getContext(), connectionListener, articleId);
		pageStack.push(page);
		listenerStack.push(listener);
		
		container.removeAllViews();
		container.addView(page);
	}
	
	public static void openPostPage(long postId, boolean showTopPost) {
		openPostPage(postId, showTopPost, null);
	}
	/**
	 * A PostDetailView on top is replaced the same way as in openReplyPage, dropping its listener
	 * uncalled.
	 */
	public static void openPostPage(long postId, boolean showTopPost, PageListener listener) {
		if (getCurrentPage() instanceof PostDetailView) {
			pageStack.pop();
			listenerStack.pop();
		}
		
		PostDetailView page = new PostDetailView(AppResources.getContext(), connectionListener, postId, showTopPost);
		pageStack.push(page);
		listenerStack.push(listener);

		container.removeAllViews();
		container.addView(page);
	}
	
	public static void openNewPostPage() {
		openNewPostPage(null);
	}
	/**
	 * A PostReplyView on the top is swapped out uncalled, so the stack depth stays the same.
	 */
	public static void openNewPostPage(PageListener listener) {
		if (getCurrentPage() instanceof PostReplyView) {
			pageStack.pop();
			listenerStack.pop();
		}
		
		PostReplyView page = new PostReplyView(AppResources.getContext(), connectionListener);
		pageStack.push(page);
		listenerStack.push(listener);

		container.removeAllViews();
		container.addView(page);
	}
	
	public static void openMessagePage(int currentTab) {
		openMessagePage(currentTab, null);
	}
	/**
	 * Stacks on top, and currentTab is passed straight to the page.
	 */
	public static void openMessagePage(int currentTab, PageListener listener) {
		MessagePage page = new MessagePage(AppResources.getContext(), connectionListener, currentTab);
		pageStack.push(page);
		listenerStack.push(listener);
		
		container.removeAllViews();
		container.addView(page);
	}
	
	public static void openProfileEditPage() {
		openProfileEditPage(null);
	}
	/**
	 * A UserInfoEditView on the top is replaced without reset or a listener call.
	 */
	public static void openProfileEditPage(PageListener listener) {
		if (getCurrentPage() instanceof UserInfoEditView) {
			pageStack.pop();
			listenerStack.pop();
		}
		
		UserInfoEditView page = new UserInfoEditView(AppResources.getContext(), connectionListener);
		pageStack.push(page);
		listenerStack.push(listener);
		
		container.removeAllViews();
		container.addView(page);
	}
	
	public static void openNewsPage() {
		openNewsPage(null);
	}
	public static void openNewsPage(PageListener listener) {
		// Stacks on top of whatever is showing.
		MyNewsView page = new MyNewsView(AppResources.getContext(), connectionListener);
		pageStack.push(page);
		listenerStack.push(listener);
		
		container.removeAllViews();
		container.addView(page);
	}
	
	public static void openGalleryPage() {
		openGalleryPage(null);
	}
	public static void openGalleryPage(PageListener listener) {
		GalleryPage page = new GalleryPage(AppResources.getContext(), connectionListener);
		pageStack.push(page);
		listenerStack.push(listener);
		
		container.removeAllViews();
		container.addView(page);
	}
	
	public static void openCategoryPage() {
		openCategoryPage(null);
	}
	public static void openCategoryPage(PageListener listener) {
		CategoryPage page = new CategoryPage(AppResources.getContext(), connectionListener);
		pageStack.push(page);
		listenerStack.push(listener);
		
		container.removeAllViews();
		container.addView(page);
	}
	
	public static void openRankPage() {
		openRankPage(null);
	}
	public static void openRankPage(PageListener listener) {
		RankPage page = new RankPage(AppResources.getContext(), connectionListener);
		pageStack.push(page);
		listenerStack.push(listener);
		
		container.removeAllViews();
		container.addView(page);
	}
	
	public static void openAboutPage() {
		openAboutPage(null);
	}
	public static void openAboutPage(PageListener listener) {
		AboutPage page = new AboutPage(AppResources.getContext(), connectionListener);
		pageStack.push(page);
		listenerStack.push(listener);
		
		container.removeAllViews();
		container.addView(page);
	}
	
	/**
	 * To go back to the previous page.
	 * 
	 * @return true if navigation succeed, this method will do nothing and
	 *         return false if there is no other page in front of current page.
	 */
	public static boolean goBack() {
		// At least two pages are needed, so the root page is never popped here and a null or
		// one-page stack returns false unchanged. Example: with [Home, Post], Post is reset, its
		// listener is told, and Home is re-added.
		boolean result = false;
		if (pageStack != null && pageStack.size() > 1) {
			View page = (View) pageStack.pop();
			// The reset runs before the listener is called, so the listener receives a page that
			// has already been reset.
			if (page instanceof StatusFrameLayout) {
				((StatusFrameLayout)page).onReset();
			}
			PageListener listener = (PageListener) listenerStack.pop();
			if (listener != null) {
				listener.onPageClosed(page);
			}
			// After the pop, the new top is the page below.
			View previousPage = (View) pageStack.lastElement();

			container.removeAllViews();
			container.addView(previousPage);
			result = true;
		}

		return result;
	}

	/**
	 * @return the number of pages in current stack
	 */
	public static int getPageCount() {
		// Returns 0 before init or after reset.
		return pageStack != null ? pageStack.size() : 0;
	}

	/**
	 * @return the page currently on the top of the stack
	 */
	public static View getCurrentPage() {
		// Callers such as the replacing open methods rely on null here for an empty or
		// uninitialised stack.
		if (pageStack != null && pageStack.size() >= 1) {
			return (View) pageStack.lastElement();
		} else {
			return null;
		}
	}

	/**
	 * @return the second page from the stack top
	 */
	public static View getPreviousPage() {
		if (pageStack != null && pageStack.size() >= 2) {
			// Second from the top; this is the page goBack would show.
			return (View) pageStack.get(pageStack.size() - 2);
		} else {
			return null;
		}
	}

	/**
	 * Pops top to bottom, so listeners are told in reverse opening order. It leaves the container
	 * alone, which is why every caller pushes and adds a new page straight after. pageStack must
	 * already be set by init.
	 */
	private static void clearStack() {
		while (!pageStack.empty()) {
			View page = (View) pageStack.pop();
			if (page instanceof StatusFrameLayout) {
				((StatusFrameLayout)page).onReset();
			}
			PageListener listener = (PageListener) listenerStack.pop();
			if (listener != null) {
				listener.onPageClosed(page);
			}
		}
	}
}
