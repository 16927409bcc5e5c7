/*
 * Shows one web page in an embedded WebView, with a toolbar refresh action and settings for
 * cookies, storage, zoom and downloads applied in onCreate. At start it loads a page path passed
 * in the launching intent under the bundled asset folder, or else restores saved WebView state, or
 * else loads the configured start URL. PageWebViewClient decides for each navigation whether the
 * WebView loads the URL itself or hands it to another app, tracks the current and last URLs, and
 * offers a retry dialog when the current page fails. PageChromeClient answers page location
 * prompts and keeps the callback in shared fields until onRequestPermissionsResult delivers the
 * user's answer. The lifecycle methods pause and resume the WebView and cookie syncing.
 */
package com.ixlerel.dev915532.app1201415;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Custompage_1614025351_9c14d95c14 extends AndromoActivity {

    WebView webView;
    /**
     * Set in onCreateOptionsMenu and null until the menu exists, so every use of it checks for
     * null first.
     */
    MenuItem refreshItem;
    /**
     * Last URL whose load started, excluding about:blank. Refresh and Retry reload this value.
     */
    private String currentUrl;
	/**
	 * -1 means the id has not been fetched yet, so onCreate fetches it only once.
	 */
	int themeId = -1;
    /**
     * True between onResume and onPause. The retry dialog is shown only while this is true.
     */
    private boolean resumed;
    private int requestCode = -1;
    /**
     * When true, any URL that is not local is opened outside the WebView. When false, navigation
     * falls through to the WebView's own loading.
     */
    private boolean externalSchemesEnabled = true;
    /**
     * Lets a menu created while a page is still loading start the refresh animation at once.
     */
    private boolean pageLoading = false;
    /**
     * While this is false, every location prompt is denied at once and the WebView setting is left
     * off.
     */
    private boolean geolocationEnabled = false;
    /**
     * Controls the built-in zoom, zoom support, overview mode and wide viewport settings together.
     */
    private boolean zoomEnabled = true;
    /**
     * Holds a location prompt while a permission request or rationale dialog is open. It is
     * cleared once the answer is delivered.
     */
    private GeolocationPermissions.Callback pendingGeoCallback = null;
    private String pendingGeoOrigin = null;
	private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();
    /**
     * Both location permissions are requested together under request code 1, which
     * onRequestPermissionsResult matches.
     */
    private static String[] locationPermissions = new String[] {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

	@Override
	protected boolean isParentReachable() {
		return parentChecker.isReachable(this, "material");
	}

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Custom Page";
	}


	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Custompage_1614025351_9c14d95c14_activity_title);
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	protected boolean isDetailActivity() {
        return false;
	}

	@Override
	protected boolean isToolbarEnabled() {
        return true;
	}

    @Override protected void setContentView() {
        setContentView(R.layout.webview_main);
    }

	@Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

		// Keeps a themeId that is already set, so the lookup runs only when the field is still -1.
		if (themeId == -1) {
			themeId = IdProvider.getId(this);
		}


        setToolbarTitle(R.string.Custompage_1614025351_9c14d95c14_activity_title);
        // Creates the sync manager that onPause, onResume and onPageFinished later reach through
        // getInstance.
        CookieSyncManager.createInstance(this);

        webView = findViewById(R.id.webView1);
        webView.setWebChromeClient(new PageChromeClient());
        if(geolocationEnabled) webView.getSettings().setGeolocationEnabled(true);

        webView.setWebViewClient(new PageWebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);

        // *** Database Settings *
        webView.getSettings().setDatabaseEnabled(true);
        String databasePath = "/data/data/" + getPackageName() + "/databases/";
        webView.getSettings().setDatabasePath(databasePath);

        // *** DOM Storage Settings *
        webView.getSettings().setDomStorageEnabled(true);

        // *** Cookie Settings ***
        android.webkit.CookieManager.getInstance().setAcceptCookie(true);
	    android.webkit.CookieManager.setAcceptFileSchemeCookies(true);
        // Mixed content mode and third-party cookies are Lollipop APIs, so they are set only on
        // those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
	        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }

        // *** Plugins Settings ***
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }

        // *** Zoom Settings ***
        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        // Hides the on-screen zoom buttons. Pinch zoom still follows zoomEnabled.
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(zoomEnabled);
        // Overview mode and a wide viewport make pages fit the screen width when zoom is enabled.
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);

        // *** Download Settings ***
        webView.setDownloadListener(new DownloadListener() {
            // Offers the file to any app that handles its URL and MIME type. If none is found, it
            // falls back to opening the URL through BuildFlags.openUrl.
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(url), mimetype);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    BuildFlags.openUrl(webView.getContext(), url);
                }
            }
        });

		// getStringExtra returns null when the extra is absent, so the check below tests for both
		// null and empty.
		String force_url = "";
		Intent routeIntent = getIntent();
		if (routeIntent != null) {
			force_url = routeIntent.getStringExtra("com.ixlerel.dev915532.app1201415.NAVIGATION_PAGE");
		}

		// The intent path wins over saved state. For example, an extra of "/help.html" loads that
		// file under the page's asset folder each time the activity is created, even after a
		// rotation.
		if(force_url != null && !force_url.equals("")
				&& isAssetPagePath("file:///android_asset/Custompage_1614025351_9c14d95c14"+ force_url)) {
			webView.loadUrl("file:///android_asset/Custompage_1614025351_9c14d95c14"+ force_url);
		} else if (savedInstanceState != null) {
			webView.restoreState(savedInstanceState);
		} else {
			// Used only on a fresh start with no page extra.
			webView.loadUrl(getString(R.string.Custompage_1614025351_9c14d95c14_webview_content));
		}

        AdBannerLoader.loadBanner(this, findViewById(R.id.contentAdLayout), AdConfig.AdPosition.CONTENT);
    }

    /**
     * Returns false when any path segment, split on slashes or backslashes and trimmed, equals
     * "..". For example, "/a/../b.html" and "/a\\..\\b.html" are both rejected, while
     * "/sub/page.html" passes.
     */
    private static boolean isAssetPagePath(String url) {
        for (String segment : Uri.parse(url).getPathSegments()) {
            for (String part : segment.split("[\\\\/]")) {
                if ("..".equals(part.trim())) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Stores the WebView's back/forward list so onCreate can restore it when no page extra is
     * given. Nothing is saved once the render process has been lost.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (webView!=null) {
            webView.saveState(outState);
        }
    }


    /**
     * Routes every navigation through handleUriLoading. It also records the page being shown and
     * turns failures of the current page into a retry prompt.
     */
    final class PageWebViewClient extends WebViewClient {
    	
    	/**
    	 * Target of the most recent navigation decision. An about:blank load either re-dispatches
    	 * it or reloads it.
    	 */
    	String lastLoadedUrl = "";
    	
    	@TargetApi(Build.VERSION_CODES.O)
	    @Override
	    public final boolean onRenderProcessGone(final WebView view, RenderProcessGoneDetail detail) {
		    if (webView != null) {
			    webView.destroy();
			    webView = null;
		    }
		    return true; // The app continues executing.
        }
    	
    	/**
    	 * Acts only when the failing URL is the current page, so failed sub-resources such as
    	 * images are ignored. Loading about:blank hides the error page. Because onPageStarted
    	 * skips blank pages, currentUrl still holds the failed URL for Retry. The dialog is built
    	 * only while the activity is resumed and not finishing.
    	 */
    	private void showRetryDialog (final WebView view, String failUrl) {
    		if(currentUrl != null && currentUrl.equals(failUrl)) {
            	view.loadUrl("about:blank");

            	if (resumed && !isFinishing()) {
					AlertDialog.Builder builder = new AlertDialog.Builder(Custompage_1614025351_9c14d95c14.this);
					builder.setTitle("No Internet connection");
					builder.setMessage("Please check your connection and try again.");
					builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
				        @Override
				        public void onClick(DialogInterface dialog, int which) {
							if(currentUrl != null) {
								view.loadUrl(currentUrl);
							}
				        }
					});
					builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
	        			@Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
					});
					builder.create().show();
            	}
			}
    	}
        
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failUrl) {
        	// Older error callback, which receives the failing URL directly.
        	showRetryDialog (view, failUrl);
        }

	    @TargetApi(Build.VERSION_CODES.N)
	    @Override
	    public void onReceivedError(WebView view, WebResourceRequest req, WebResourceError rerr) {
		    // Newer error callback. This one fires for sub-resources too, which showRetryDialog
		    // filters out by URL.
		    showRetryDialog(view, req.getUrl().toString());
	    }

        @Override
        public void onLoadResource(WebView view, String url) {
        }


	    @Override
	    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
		    return super.shouldInterceptRequest(view, url);
	    }

	    @Override
	    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		    // A null or empty URL is consumed by returning true, so the WebView loads nothing.
		    if (url == null || url.equals(""))
		    {
			    lastLoadedUrl = url;
			    return true;
		    }
            
		    Uri uri = Uri.parse(url);		    
		    return handleUriLoading(view, uri);

	    }

	    /**
	     * Newer overload that passes the request URI through the same routing as the string
	     * version.
	     */
	    @TargetApi(Build.VERSION_CODES.N)
	    @Override
	    public final boolean shouldOverrideUrlLoading (WebView view, WebResourceRequest request)
	    {
		    Uri uri = request.getUrl();
		    return handleUriLoading(view, uri);
	    }

        /**
         * Records the URI as lastLoadedUrl before launching it, so a later about:blank load can
         * fire it again. Any exception returns false. A msg of 0 suppresses the toast. Callers
         * ignore the result and always return true.
         */
        private boolean launchActionIntent(String action, Uri uri, int msg) {
        	lastLoadedUrl = uri.toString();
	    	try
	    	{
	    		Intent sendIntent = new Intent(action, uri);
	    		startActivity(sendIntent);
	    	}
	    	catch(Exception e)
	    	{
	    		if(msg != 0) { Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show(); }
			    return false;
	    	}
	    	return true;
        }
        
        /**
         * Same as launchActionIntent, but the intent comes from BuildFlags.createIntent and a
         * failure always shows the generic no-app toast.
         */
        private boolean launchUriIntent(Uri uri, String scheme) {
        	lastLoadedUrl = uri.toString();
	    	try
	    	{
	    		Intent browserIntent = BuildFlags.createIntent(uri, scheme);
	            startActivity(browserIntent);
	    	}
	    	catch(Exception e)
	    	{
	    		Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
	    		return false;
	    	}
	    	return true;
        }

	    /**
	     * Returns true when the URL was handled here and the WebView must not load it, and false
	     * to let the WebView load it. The checks run in this order: app URIs, then the fixed
	     * schemes, then everything else when externalSchemesEnabled is true, and last the
	     * about:blank replay.
	     */
	    private boolean handleUriLoading(WebView view, Uri uri)
	    {
	    	final String scheme = uri.getScheme();
	    	final String url = uri.toString();
		    final boolean isCustomUri = UriClassifier.isAppUri(uri);
		    if (isCustomUri) {
			    boolean success = BuildFlags.openAppUri(Custompage_1614025351_9c14d95c14.this, uri);
			    if (!success) {
				    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriClassifier.getDisplayName(uri)), Toast.LENGTH_SHORT).show();
			    }
			    lastLoadedUrl = uri.toString();
			    return true;
		    }

	    	if ("tel".equals(scheme))
	    	{
			    // tel links open the dialer with the number filled in rather than placing a call.
			    launchActionIntent(Intent.ACTION_DIAL, IntentBuilder.rewriteUri(UriClassifier.getDialUri(uri), 5432), R.string.dialer_not_available);
	    		return true;
	    	}
	    		    	
	    	// sms and smsto get their own branch only when external schemes are off. Otherwise
	    	// they reach the general external branch below.
	    	if (!externalSchemesEnabled && ("sms".equals(scheme) || "smsto".equals(scheme)))
	    	{
			    launchUriIntent(IntentBuilder.rewriteUri(uri, 5432), scheme);
	    		return true;
	    	}
	    	
	    	if ("mailto".equals(scheme))
	    	{
			    launchActionIntent(Intent.ACTION_VIEW, IntentBuilder.rewriteUri(uri, 5418), R.string.no_email_clients_configured);
	    		return true;
	    	}
	    		    	
	    	if ("geo".equals(scheme))
	    	{
			    launchActionIntent(Intent.ACTION_VIEW, IntentBuilder.rewriteUri(uri, 5418), R.string.no_app_found_to_open_map_location);
	    		return true;
	    	}
	    	
	    	if ("market".equals(scheme))
	    	{
			    launchActionIntent(Intent.ACTION_VIEW, IntentBuilder.rewriteUri(uri, 5432), R.string.no_app_found_to_open_market_link);
	    		return true;
	    	}
	    	
	    	if ("vnd.youtube".equals(scheme))
	    	{
			    launchActionIntent(Intent.ACTION_VIEW, IntentBuilder.rewriteUri(uri, 5383), R.string.no_app_found_to_open_url);
	    		return true;
	    	}

		    // With external schemes on, local URLs stay in the WebView and every other URL is
		    // redirected and opened outside. For example, a link to an https page calls openUrl
		    // and returns true, so the WebView stays on its page.
		    if (externalSchemesEnabled) {
			    Uri redirectedUri = null;
			    String redirectedUrl = null;
			    // A missing handler is caught inside the try. Any other exception from
			    // classification, redirecting or opening falls through to the toasts below, which
			    // name the local, redirected or original URL.
			    try {
				    if (UriClassifier.isLocalUrl(uri)) {
					    lastLoadedUrl = url;
					    return false;
				    }
				    redirectedUri = IntentBuilder.redirectUri(uri);
				    redirectedUrl = redirectedUri.toString();
				    try {
					    BuildFlags.openUrl(view.getContext(), redirectedUrl);
				    } catch (ActivityNotFoundException e) {
					    Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
				    }
				    lastLoadedUrl = redirectedUrl;
				    return true;
			    } catch (Exception e) {
			    }
			    if (UriClassifier.isLocalUrl(uri)) {
				    String name = UriClassifier.formatName(UriClassifier.getDisplayName(uri));
				    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, name), Toast.LENGTH_SHORT).show();
				    lastLoadedUrl = url;
			    } else if (redirectedUri != null) {
				    final String name = UriClassifier.getDisplayName(redirectedUri);
				    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, name), Toast.LENGTH_SHORT).show();
				    lastLoadedUrl = redirectedUrl;
			    } else {
				    final String name = UriClassifier.getDisplayName(uri);
				    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, name), Toast.LENGTH_SHORT).show();
				    lastLoadedUrl = url;
			    }
			    return true;
		    }

		    //check for exceptions
	    	if("file:///android_asset/webkit/".equals(url)) {
	    		return false;
	    	}
	    	if("about:blank".equalsIgnoreCase(url)){
	    		boolean specialIntent;
	    		Uri uriToCheck = Uri.parse(lastLoadedUrl);
	    		if(uriToCheck != null) {
	    			String uriToCheckScheme = uriToCheck.getScheme();
	    			specialIntent = "andromo".equals(uriToCheckScheme) || "tel".equals(uriToCheckScheme) || "mailto".equals(uriToCheckScheme) || "geo".equals(uriToCheckScheme) || "market".equals(uriToCheckScheme) || "vnd.youtube".equals(uriToCheckScheme) || "sms".equals(uriToCheckScheme) || "smsto".equals(uriToCheckScheme);	
	    		} else {
	    			specialIntent = false;
	    		}
	    		if(specialIntent) {
	    			handleUriLoading(view, uriToCheck);	    			
	    			return true;
	    		}
				//just reload the last
				view.loadUrl(lastLoadedUrl);
				return true;
	    	}
	    	
	    	// Any other URL is recorded and loaded by the WebView itself.
	    	lastLoadedUrl = url;
	    	return false;	    	
		}

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        	//do not replace current with a false url
        	if(!url.equals("about:blank")) {
        		// Leaving about:blank out keeps the real page in currentUrl for Refresh and Retry.
        		currentUrl = url;	
        	}
        	pageLoading = true;
        	startRefreshAnimation();
        }
        
        @Override
        public void onPageFinished(WebView view, String url) {
        	pageLoading = false;
            // Collapsing the refresh action view stops the loading animation that onPageStarted
            // began.
            if(refreshItem!=null) android.support.v4.view.MenuItemCompat.collapseActionView(refreshItem);
            CookieSyncManager.getInstance().sync();
            if (url.equals("about:blank")) {
            	// Clears the back history after the blank placeholder loads, so the back key
            	// cannot land on it.
            	view.clearHistory();
            }
        }
    }

	/**
	 * Expanding the refresh item's action view shows the loading animation. This does nothing
	 * before the menu exists.
	 */
	protected final void startRefreshAnimation() {
		if(refreshItem != null) {
	        android.support.v4.view.MenuItemCompat.expandActionView(refreshItem);
		}
	}
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the WebView's history. The activity's own back handling runs
        // only when there is none or the WebView is gone.
        if(keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	getMenuInflater().inflate(R.menu.webview_options_menu, menu);
        refreshItem = menu.findItem(R.id.refresh);
        //spin if page is loading
        if(pageLoading) {
        	this.startRefreshAnimation();
        }
        return super.onCreateOptionsMenu(menu);
     }

     @Override
     public boolean onOptionsItemSelected(MenuItem item)
     {
     	int id = item.getItemId();
     	if(id == R.id.refresh) {
            if (webView != null) {
            	if(currentUrl != null) {
            		// Loading currentUrl rather than calling reload restores the real page after
            		// the retry placeholder. For example, after a failure the WebView shows
            		// about:blank, but currentUrl still holds the failed URL.
            		webView.loadUrl(currentUrl);
            	} else {
            		webView.reload();
            	}
            }
            return true;
     	}
     	
     	return super.onOptionsItemSelected(item);
     }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the WebView. Setting resumed to false keeps the retry dialog from appearing while
        // the activity is in the background.
        invokeWebViewMethod("onPause");
    	CookieSyncManager.getInstance().stopSync();
    	resumed = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override 
    public void onResume()
    {
    	super.onResume();
		// Resumes the WebView and cookie syncing and allows retry dialogs again.
		invokeWebViewMethod("onResume");
        CookieSyncManager.getInstance().startSync();
        resumed = true;
    }

    @Override
    public void onBackPressed()
    {
    	super.onBackPressed();
    }
    
    @Override
    public void onDelayedAdLoad() {
    	super.onDelayedAdLoad();
        // Loads the content banner again when the delayed ad load fires.
        AdBannerLoader.loadBanner(this, findViewById(R.id.contentAdLayout), AdConfig.AdPosition.CONTENT);
    }

    /**
     * Looks up a public no-argument WebView method by name and calls it, ignoring lookup and call
     * failures. It does nothing once the WebView has been destroyed.
     */
    private void invokeWebViewMethod(String methodName) {
        if (webView != null) {
            try {
                Method method = WebView.class.getMethod(methodName);
                method.invoke(webView);
            } catch (NoSuchMethodException | IllegalAccessException e) {
            } catch (InvocationTargetException ex) {
            }
        }
    }

    final class PageChromeClient extends WebChromeClient {
	   @Override
	   public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater)    {
	         // Grants twice the size the page estimates. For example, an estimate of 5 MB grants
	         // 10 MB.
	         quotaUpdater.updateQuota(estimatedSize * 2);
	    }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            if(!geolocationEnabled) {
                callback.invoke(origin, false, false);
                return;
            }

            // Allowed only when both location permissions are already granted. The false argument
            // means the answer is not kept, so the page asks again next time.
            if (ContextCompat.checkSelfPermission(Custompage_1614025351_9c14d95c14.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(Custompage_1614025351_9c14d95c14.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                callback.invoke(origin, true, false);
                return;
            }

            // Kept so the permission result, or a dismissed rationale dialog, can answer this
            // prompt later.
            pendingGeoCallback = callback;
            pendingGeoOrigin = origin;

            // When Android advises explaining the request first, a dialog is shown. OK requests
            // the permissions, while Cancel or dismissing the dialog denies the prompt.
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    Custompage_1614025351_9c14d95c14.this, Manifest.permission.ACCESS_FINE_LOCATION) ||
                    ActivityCompat.shouldShowRequestPermissionRationale(
                            Custompage_1614025351_9c14d95c14.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {

                String message = getString(R.string.location_permission_request);
                DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                ActivityCompat.requestPermissions(
                                        Custompage_1614025351_9c14d95c14.this,
                                        locationPermissions,
                                        1);
                                break;
                            case DialogInterface.BUTTON_NEGATIVE:
                                pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
                                break;
                        }
                    }
                };
                DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
                    }
                };
                new AlertDialog.Builder(Custompage_1614025351_9c14d95c14.this)
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok, clickListener)
                        .setNegativeButton(android.R.string.cancel, clickListener)
                        .setOnCancelListener(cancelListener)
                        .create().show();
            }
            else
            // No explanation needed; request the permission
            {
                // Requests both permissions under code 1 without showing an explanation first.
                ActivityCompat.requestPermissions(
                        Custompage_1614025351_9c14d95c14.this,
                        locationPermissions,
                        1);
            }
        }
	}
    
    /**
     * Handles only code 1 while a prompt is pending. The prompt is allowed only when the result
     * array is non-empty and every entry is granted. For example, fine granted with coarse denied
     * gives false. The pending fields are then cleared so a later result cannot reuse them. Other
     * codes go to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // If request is cancelled, the result arrays are empty.
        if(requestCode == 1 && pendingGeoCallback != null && pendingGeoOrigin != null) {
            boolean allowed = false;
            if (grantResults.length > 0) {
                allowed = true;
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) allowed = false;
                }
            }

            pendingGeoCallback.invoke(pendingGeoOrigin, allowed, false);
            pendingGeoCallback = null;
            pendingGeoOrigin = null;
        }
        else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
