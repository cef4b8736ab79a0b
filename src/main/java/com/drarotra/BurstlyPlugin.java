package com.drarotra;

import android.app.Activity;
import android.util.Log;

import com.burstly.lib.BurstlySdk;
import com.burstly.lib.currency.CurrencyManager;
import com.burstly.lib.currency.event.BalanceUpdateEvent;
import com.burstly.lib.exception.InvalidBurstlyViewStateException;
import com.burstly.lib.feature.currency.ICurrencyListener;
import com.burstly.lib.ui.AdSize;
import com.burstly.lib.ui.BurstlyView;
import com.burstly.lib.ui.IBurstlyAdListener;
import com.burstly.lib.util.LoggerExt;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Bridges Burstly ads and currency to Unity. Results go back to the Unity object
 * "BurstlyAndroidManager" through UnitySendMessage.
 */
public class BurstlyPlugin implements ICurrencyListener, IBurstlyAdListener {
	public Activity _activity;
	private Class<?> _unityPlayerClass;
	private Method _unitySendMessageMethod;
	private Field _unityPlayerActivityField;
	
	private String _publisherId;
	
	// NOTE: Burstly Views
	//
	// All views are held in lists so they can all share the basic calls.
        private List<BurstlyView> _mViews = new ArrayList<BurstlyView>(); 
        /**
         * Parallel to _mViews: index i of _mViewIds and _mViewPrecache describes _mViews.get(i).
         * Views are only added, so a duplicate viewId keeps the first match for indexOf.
         */
        private List<String> _mViewIds = new ArrayList<String>();
        private List<Integer> _mViewPrecache = new ArrayList<Integer>();
    	
    	// NOTE: Burstly Currency
    	//
    	// Points that the user has in our game.
        private CurrencyManager _currencyManager;
        
	/**
	 * Lazily created and not synchronized, so the first call must happen on a single thread. The
	 * runnables use _instance, so init and addView need instance() to have run first.
	 */
	private static BurstlyPlugin _instance = null;
	
	public static BurstlyPlugin instance() {
		if(_instance == null) {
			_instance = new BurstlyPlugin();
		}
		
		return _instance;
	}
		
	/**
	 * The Unity player is found by reflection so the class still loads without Unity. On failure
	 * the fields stay null: getActivity falls back to _activity and messages only go to the log.
	 */
	public BurstlyPlugin() {
		try {
			_unityPlayerClass = Class.forName("com.unity3d.player.UnityPlayer");
			_unityPlayerActivityField = _unityPlayerClass.getField("currentActivity");
			_unitySendMessageMethod = _unityPlayerClass.getMethod("UnitySendMessage", new Class[] { String.class, String.class, String.class });
		} catch(ClassNotFoundException e) {
			Log.i("DraroTra", "could not find UnityPlayer class: " + e.getMessage());
		} catch(Exception e) {
			Log.i("DraroTra", "unkown exception occurred locating UnityPlayer.currentActivity: " + e.getMessage());
		}
	}
	
	private Activity getActivity() {
		if(_unityPlayerActivityField != null) {
			try {
				// currentActivity is static, so the object passed to get is ignored.
				return (Activity)(_unityPlayerActivityField.get(_unityPlayerClass));
			} catch(Exception e) {
				Log.i("DraroTra", "error getting currentActivity: " + e.getMessage());
			}
		}
		 
		return _activity;
	}
	
	private void UnitySendMessage(String go, String m, String p) {
		if(_unitySendMessageMethod != null) {
			try {
				// The receiver is null because UnitySendMessage is a static method.
				_unitySendMessageMethod.invoke(null, new Object[] { go, m, p });
			} catch(IllegalArgumentException e) {
				Log.i("DraroTra", "could not find UnitySendMessage method: " + e.getMessage());
			} catch(IllegalAccessException e) {
				Log.i("DraroTra", "could not find UnitySendMessage method: " + e.getMessage());
			} catch(InvocationTargetException e) {
				Log.i("DraroTra", "could not find UnitySendMessage method: " + e.getMessage());
			}
		} else {
			Log.i("DraroTra", "UnitySendMessage: " + go + ", " + m+ ", " + p);
		}
	}

    	// NOTE: Burstly Init
    	//
    	// Init the manager here. Other init calls if needed.   	
	public void init(final String publisherId) {
                // Stored before posting so the UI-thread runnable and later addView calls read the
                // same publisher id.
                _publisherId = publisherId;
                
                getActivity().runOnUiThread(new Runnable() {
                    	public void run() {
                            // Burstly Init
                            BurstlySdk.init(_instance.getActivity());                        
                            
                            // Set Log Level
                            LoggerExt.setLogLevel(7);
                            
                            
                                // The currency manager only exists after this runnable runs.
                                // Balance calls made earlier hit a null _currencyManager.
                                _currencyManager = new CurrencyManager();
                                _currencyManager.addCurrencyListener(_instance);
                                _currencyManager.initManager(_instance.getActivity(), _publisherId);
                            
                                // Sent only after the SDK and currency manager are set up, so
                                // Unity can wait for it before calling other methods.
                                UnitySendMessage("BurstlyAndroidManager", "initCompleted", "");
                    }
        
                });
	}
	
    	// NOTE: Burstly View Initializiers
    	// All views used by your game.
        // Supports: Walls, Banners, and Boxes. 
        // More than one of each can be initalized and called at the same time.
        
	public void addView(final String zoneId, final String viewId, final int precache) {
                    getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                // All three lists are appended on the UI thread in one step under
                                // the plug-in's lock, which keeps their indices aligned for
                                // precache, Resume, Pause and Destroy on the calling thread.
                                synchronized (BurstlyPlugin.this) {
                                    _mViews.add( new BurstlyView(_instance.getActivity()) );
                                    _mViewIds.add(viewId);
                                    _mViewPrecache.add(precache);
                                }
        			
                                // NOTE: Burstly View Precache
                                //
                                // Walls: Call precache on the view in onResume
                                // Banners/Boxes: Call precache on the view before it is shown
                                //
                                // precache = 1 is true = call the precache function below for that view.
        			
                                if(!_mViews.isEmpty()){
                                    // The list was just appended, so it is never empty here. The
                                    // last element is the view created above.
                                    _mViews.get(_mViews.size()-1).setBurstlyAdListener(_instance); // Sets Callback class
                                    _mViews.get(_mViews.size()-1).setPublisherId(_publisherId); // Sets Publisher Name   
                                    _mViews.get(_mViews.size()-1).setZoneId(zoneId); // Sets ZoneID name  
                                    _mViews.get(_mViews.size()-1).setBurstlyViewId(viewId); // ViewId must match exactly the ID you create on the website
					
                                    // Precache is enabled only by the exact value 1. Any other
                                    // value never precaches, here or in precache, Resume or Pause.
                                    if(precache == 1) {
                                        _mViews.get(_mViews.size()-1).precacheAd(); // Because this is an initialize, it's only called once
                                    }
                                }
                            }
                    
			});		
		}
		
		
		// NOTE: Burstly Currency
		
		public void addBalance() {
			getActivity().runOnUiThread(new Runnable() {
				public void run() {
					int balance = 0;
					
					try {
						balance = _currencyManager.getBalance();
						
						// Grants 100 points only when the balance is exactly 0. The value sent to
						// Unity is the balance after the grant.
						if(balance == 0) {
							_currencyManager.increaseBalance(100);
							balance = _currencyManager.getBalance();
							
                            Log.i("DraroTra", "adding 100 to balance" + _currencyManager.getBalance() + " " + _currencyManager.getUserId());
						}
					} catch(IllegalArgumentException e) {
						Log.i("DraroTra", "error caught in updateBalance: " + e.getMessage());
					} catch(IllegalStateException e) {
						Log.i("DraroTra", "error caught in updateBalance: " + e.getMessage());
					}
					
					// Sent even after a caught exception, with the last value read, or 0.
					UnitySendMessage("BurstlyAndroidManager", "newBalance", String.valueOf(balance));
			        }
			});
                }
            
	/**
	 * Runs on the calling thread. Only views added with precache 1 are precached. Views whose
	 * addView runnable has not run yet are not in the list.
	 */
	public synchronized void precache() {
	    // Precache All views that are included in the current array
		// Takes no arguments, doesn't need to call on UI thread
		
		if(!_mViews.isEmpty()) {
			for(int i = 0; i < _mViews.size(); i++){
		    	if(_mViewPrecache.get(i) == 1) {
		    		_mViews.get(i).precacheAd();
		    	}
		    }
    	} else {
    		Log.i("DraroTra", "Precache failed: " + "Nothing to precache");
		}
    }
	
	public void showView(final String viewId) {
		// This catch covers only the posting of the runnable. An exception thrown later inside
		// run() on the UI thread is not caught here.
		try {
                    getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                    if(!_mViews.isEmpty()) {
                                        // Views are looked up by viewId. With duplicate ids, only
                                        // the first view added is requested.
                                        if(_mViewIds.contains(viewId)) {
        					_mViews.get( _mViewIds.indexOf(viewId) ).sendRequestForAd();
                                        } else {
                                            Log.i("DraroTra", "Show failed: " + "viewId does not exist");
                                        }
                                    } else {
                                        Log.i("DraroTra", "Show failed: " + "_mViews is empty");
                                    }
                            }   
                    });
		} catch(InvalidBurstlyViewStateException e) {
			Log.i("DraroTra", "error caught in showWall: " + e.getMessage());
		}
	}
        	
		// NOTE: Burstly Currency
		
		public void updateBalance() {
		    
			getActivity().runOnUiThread(new Runnable() {
				public void run() {
					try {
						// The result arrives later through didUpdateBalance or
						// didFailToUpdateBalance.
						_currencyManager.checkForUpdate();
					} catch(IOException e) {
						Log.i("DraroTra", "error caught in updateBalance: " + e.getMessage());
					} catch(IllegalArgumentException e) {
						Log.i("DraroTra", "error caught in updateBalance: " + e.getMessage());
					} catch(IllegalStateException e) {
						Log.i("DraroTra", "error caught in updateBalance: " + e.getMessage());
					}
				}
			});
		}
		
		/**
		 * Runs on the calling thread. If getBalance fails, balance stays 0.
		 */
		public void spendCurrency(int pointsToSpend) {
			int balance = 0;
			
			try {
				balance = _currencyManager.getBalance();
			} catch(IllegalArgumentException e) {
				Log.i("DraroTra", "error caught in getBalance: " + e.getMessage());
			} catch(IllegalStateException e) {
				Log.i("DraroTra", "error caught in getBalance: " + e.getMessage());
			}
			
			// Example: balance 30 and pointsToSpend 50 gives decreaseBalance(30).
			if( (balance - pointsToSpend) < 0 ) {
				Log.i("DraroTra", "subtracting more than was available, current balance is: " + balance);
				_currencyManager.decreaseBalance(balance);
			} else {
				_currencyManager.decreaseBalance(pointsToSpend);
			}
		}
		
    	// NOTE: Burstly Destroy
    	//
    	// Runs on app close, cleans up all views and removes them from the distpatch.    	
		public synchronized void Destroy() {
				// All three lists are cleared, so a later addView lines up by index again.
				_mViewIds.clear();
				_mViewPrecache.clear();
				if(!_mViews.isEmpty()) {
					int i = 0;
					// Removing shifts the list, so index 0 is destroyed until it is empty
					while(i < _mViews.size()){
						_mViews.get(i).destroy();
                                                _mViews.remove(i);
					}
				}
				
				// Uses _instance, so instance() must have been called first.
				BurstlySdk.shutdown(_instance.getActivity());
		}
			
    	// NOTE: Burstly View Hide and Show
    	//
    	// Hides and Shows for the following:
    	// WALLS:   If the ad was precached then remove precacche and force them to prepare it fresh when needed.
    	// BANNER:
    	// BOX:   	ShowActivity has to run before the initial start up of the app - Requirements for the class to work.
    	// 			HideActivity and ShowActivity are built so that each one can only be called once. 
    	//			Hide can only run if Show has already run and vice versa.	
		public synchronized void Resume() {
				// Only views with precache 1 get onShowActivity and a fresh precacheAd. This pairs
				// with Pause.
				if(!_mViews.isEmpty()) {
					for(int i = 0; i < _mViews.size(); i++){
						if(_mViewPrecache.get(i) == 1) {
							_mViews.get(i).onShowActivity();
							_mViews.get(i).precacheAd();
						}
					}
				}
		}
		
		public synchronized void Pause() {
				if(!_mViews.isEmpty()) {
					for(int i = 0; i < _mViews.size(); i++){
						if(_mViewPrecache.get(i) == 1) {
							_mViews.get(i).onHideActivity();
						}
					}
				}
		}	               
                
    @Override
    public void didFailToUpdateBalance(BalanceUpdateEvent event) {
        UnitySendMessage("BurstlyAndroidManager", "balanceUpdateFailed", "");
    }

    @Override
    public void didUpdateBalance(BalanceUpdateEvent event) {
        // The new balance is sent to Unity as decimal text.
        UnitySendMessage("BurstlyAndroidManager", "balanceUpdateSucceeded", String.valueOf(event.getNewBalance()));
    }

    @Override
    public void adNetworkDismissFullScreen(String arg0) {
        
    }

    @Override
    public void adNetworkPresentFullScreen(String arg0) {
        
    }

    @Override
    public void adNetworkWasClicked(String arg0) {
        
    }

    @Override
    public void attemptingToLoad(String arg0) {
        
    }

    @Override
    public void didLoad(String arg0, boolean arg1) {
        
    }

    @Override
    public void didPrecacheAd(String arg0) {
        
    }

    @Override
    public void failedToDisplayAds() {
        // Of the ad callbacks, only this one reaches Unity. The rest are left empty.
        UnitySendMessage("BurstlyAndroidManager", "failedToLoad", "");
    }

    @Override
    public void failedToLoad(String arg0) {
        
    }

    @Override
    public void finishRequestToServer() {
        
    }

    @Override
    public void onCollapse() {
        
    }

    @Override
    public void onExpand(boolean arg0) {
        
    }

    @Override
    public void onHide() {
        
    }

    @Override
    public void onShow() {
        
    }

    @Override
    public void requestThrottled(int arg0) {
        
    }

    @Override
    public void startRequestToServer() {
        
    }

    @Override
    public void viewDidChangeSize(AdSize arg0, AdSize arg1) {
        
    }
}
