/*
 * Adapts the UC game SDK to the plugin framework's InterfaceUser contract. The constructor reads
 * the developer parameters from PluginHelper and starts SDK initialisation through the UCWrapper
 * singleton. That singleton also holds the init state, the login flag, the user ID and the version
 * strings. Nearly every SDK call is posted to the main thread with PluginWrapper.runOnMainThread,
 * so results arrive asynchronously. Each outcome is reported by actionResult to
 * UserWrapper.onActionResult as an integer code and message, and login and the platform calls
 * check that initialisation has already succeeded.
 */
package com.game.framework;

import android.app.Activity;
import android.content.Context;

import cn.uc.gamesdk.UCGameSdk;
import cn.uc.gamesdk.exception.UCCallbackListenerNullException;
import cn.uc.gamesdk.exception.UCMissActivityException;
import cn.uc.gamesdk.open.UCCallbackListener;

import java.lang.reflect.Method;
import java.util.Hashtable;

import org.json.JSONObject;

public class UserUC implements InterfaceUser {
	private static final String LOG_TAG = "UserUc";
	/**
	 * Picks the two-argument or three-argument PluginHelper.LogE overload depending on whether an
	 * exception is supplied.
	 */
	protected void LogE(String msg, Exception e) {
		if(null == e) {
			PluginHelper.LogE(LOG_TAG, msg);
		}
		else {
			PluginHelper.LogE(LOG_TAG, msg, e);
		}
	}
	
	protected void LogD(String msg) {
		// The try keeps a failure inside the logger from escaping into SDK callbacks; such a
		// failure is routed to LogE instead.
		try {
			PluginHelper.LogD(LOG_TAG, msg);
		} catch(Exception e) {
			LogE("LogD error", e);
		}
	}
	
	/**
	 * Single exit point for every result in this class, always reported against mAdapter. For
	 * example, a successful logout arrives here as (7, msg).
	 */
	public void actionResult(int code, String msg) {
		LogD("actionResult( "+code+", "+msg+") invoked!");
		UserWrapper.onActionResult(mAdapter, code, msg);
	}
	
	public UserUC(Context context) {
		mContext = context;
		// mAdapter must be set before configDeveloperInfo runs, because the posted initialisation
		// passes mAdapter to initSDK and every later actionResult uses it.
		mAdapter = this;
		
		Hashtable<String, String> paramsInfo = PluginHelper.getParamsInfo();
		configDeveloperInfo(paramsInfo);
	}
	
	private void configDeveloperInfo(final Hashtable<String, String> cpInfo) {
        // Calling cpInfo.toString() here, on the caller's thread, means a null parameter table
        // throws before any work is posted.
        LogD("configDeveloperInfo(" + cpInfo.toString() + ")invoked!");
        PluginWrapper.runOnMainThread(new Runnable(){
			public void run() {
				// Initialisation outcomes map to code 0 for success and 1 for failure; a false
				// return from initSDK also reports 1, with a fixed message.
				ILoginCallback listener = new ILoginCallback(){
					public void onFailed(int ret, String msg) {
						actionResult(1, msg);
					}

					public void onSuccessed(int ret, String msg) {
						actionResult(0, msg);
					}
				};
				
				if(!UCWrapper.getInstance().initSDK(mContext, cpInfo, mAdapter, listener)) {
					actionResult(1, "UCWrapper.getInstance().initSDK return false");
				}
			}
		});
    }

	public void login() {
		PluginWrapper.runOnMainThread(new Runnable(){

			public void run() {
				// Login is refused with code 5 until UCWrapper reports a completed init, so
				// calling it before the constructor's posted initialisation finishes fails fast.
				if(!UCWrapper.getInstance().isInited()){
					actionResult(5, "initSDK fail!");
					return;
				}
				
				// The context is cast to Activity here and in most methods below, so constructing
				// this class with a non-Activity context makes these runnables throw
				// ClassCastException.
				UCWrapper.getInstance().userLogin((Activity)mContext, new ILoginCallback(){
					public void onSuccessed(int code, String msg) {
						actionResult(2, msg);
					}
					
					// Unlike success, which is always reported as 2, failure forwards the
					// wrapper's own code unchanged.
					public void onFailed(int code, String msg) {
						//登录失败
					    actionResult(code, msg);
					}
				});
			}
		});
	}

	/**
	 * The login flag lives in UCWrapper; logout's success path clears it, and enterPlatform reads
	 * it through this method.
	 */
	public boolean isLogined() {
		return UCWrapper.getInstance().isLogined();
	}

	public String getUserID() {
		return UCWrapper.getInstance().getUserID();
	}

	public boolean isSupportFunction(String functionName) {
		LogD("isSupportFunction("+functionName+") invoked!");
		
		boolean ret = false;
		// getMethods returns every public method, inherited ones included, so names such as
		// toString or wait also count as supported.
		Method[] ms = UserUC.class.getMethods();
	    for(int i=0; i<ms.length; i++)
	    {
	    	if(ms[i].getName().equals(functionName))
	    	{
	    		ret = true;
	    		break;
	    	}
        }

	    return ret;
	}

	public String getPluginId() {
		return UCWrapper.getInstance().getPluginId();
	}

	public void setDebugMode(boolean debug) {
		// Only logs; the flag has no effect on the SDK.
		LogD("setDebugMode("+debug+") invoked! it is not used.");
	}

	public String getSDKVersion() {
		return UCWrapper.getInstance().getSDKVersion();
	}

	public String getPluginVersion() {
		return  UCWrapper.getInstance().getPluginVersion();
	}

	public void logout() {
		PluginWrapper.runOnMainThread(new Runnable(){

			public void run() {
				try{
					// The listener is registered before logout() is called so that the callback
					// from this very logout reaches it. Code 0 clears the login flag, then reports
					// 7. Code -11 reports 8 with a fixed not-logged-in message, and any other code
					// reports 8 with the SDK text.
					UCGameSdk.defaultSdk().setLogoutNotifyListener(
								new UCCallbackListener<String>(){
									public void callback(int code, String msg) {
										LogD("logout callback("+code+","+msg+")");
										switch(code){
										case -11:
											actionResult(8, "you have not logined");
											break;
										case 0:
											UCWrapper.getInstance().setLogined(false);
											actionResult(7, msg);
											break;
										default:
											actionResult(8, msg);
											break;
										}
									}
								});
					//调用退出接口
					UCGameSdk.defaultSdk().logout();
				} catch(Exception e){
					// Any exception from registration or logout is reported as failure code 8,
					// using the exception message.
					actionResult(8, e.getMessage());
				}
			}
		});
	}

	public void exit() {
		LogD("exit() invoked!");
		PluginWrapper.runOnMainThread(new Runnable(){

			public void run() {
				try {
			        UCGameSdk.defaultSdk().exitSDK(
			        	(Activity)mContext,
		                new UCCallbackListener<String>() {
		                    @Override
		                    public void callback(int statusCode, String data) {
		                        // Only -702 produces a result (12); a cancelled exit and any other
		                        // status report nothing. The two exceptions below are logged
		                        // without calling actionResult.
		                        switch (statusCode) {
		                        case -703: // 退出：取消
		                        	break;
		                        case -702: // 退出：游戏退出
		                            actionResult(12, "SDK_EXIT");
		                            break;
		                        default:
		                            break;
		                        }
		                    }
		                });
				}
				catch (UCCallbackListenerNullException e) {
					LogE("UCCallbackListenerNullException", e);
				}
				catch (UCMissActivityException e) {
					LogE("UCMissActivityException", e);
				}
			}
		});
	}

	public void showToolBar(final int place) {
		LogD("showToolBar("+place+") invoked!");
		PluginWrapper.runOnMainThread(new Runnable(){
			public void run() {
				// The float button is created before it is positioned and shown on each call.
				UCGameSdk.defaultSdk().createFloatButton((Activity)mContext);
				double x =0;
				double y =0;
				// place selects a 2×3 grid: x is 0 for odd and 100 for even values, and y is 0, 50
				// or 100 for 1–2, 3–4 and 5–6. For example, place 4 gives (100, 50). Unknown
				// values fall back to (0, 0), the same as place 1.
				switch(place)
				{
					case 1:
					x=0;
					y=0;
					break;
					case 2:
					x=100;
					y=0;
					break;
					case 3:
					x=0;
					y=50;
					break;
					case 4:
					x=100;
					y=50;
					break;
					case 5:
					x=0;
					y=100;
					break;
					case 6:
					x=100;
					y=100;
					break;
					default:
					break;						
				}
				UCGameSdk.defaultSdk().showFloatButton((Activity)mContext,x,y);
				
			}
		});
	}

	public void hideToolBar() {
		LogD("hideToolBar() invoked!");
    	PluginWrapper.runOnMainThread(new Runnable(){
			public void run() {
				UCGameSdk.defaultSdk().hideFloatButton((Activity)mContext);
			}});
	}

	public void enterPlatform() {
		LogD("enterPlatform() invoked!");
		PluginWrapper.runOnMainThread(new Runnable(){
			public void run() {
				try {
					// Checks run in order: not initialised reports 1 and not logged in reports 5,
					// and both stop before the SDK is touched.
					if(!UCWrapper.getInstance().isInited())
					{
						actionResult(1, "no inited");
					} 
					else if(!isLogined()) 
					{
						actionResult(5, "no login");
					} 
					else 
					{
				        UCGameSdk.defaultSdk().enterUserCenter(
				                new UCCallbackListener<String>() {
				                    @Override
				                    public void callback(int statusCode, String data) {
				                        if (statusCode == 0) {
				                            LogD(String.valueOf(statusCode) +data);
				                            // Code 10 is sent only when the user center calls back
				                            // with status 0; other statuses are ignored.
				                            actionResult(10,"platform back");
				                        } 
				                    }
				                });
						// Code 9 is reported as soon as enterUserCenter returns, before any
						// callback, so 9 always precedes a possible 10.
						actionResult(9, "platform enter");
					}
				} catch (UCCallbackListenerNullException e) {
					LogE("enterPlatform error", e);
				}
			}
		});
	}

	public void submitLoginGameRole(final JSONObject jsonExData) {
		// jsonExData.toString() is evaluated on the caller's thread, so a null argument throws
		// there rather than being caught below.
		LogD("submitLoginGameRole("+jsonExData.toString()+")invoked");
		PluginWrapper.runOnMainThread(new Runnable(){
			public void run() 
			{
				try {
					if(!jsonExData.isNull("dataType"))
					{
						// dataType is read as a string and parsed. A non-numeric value throws
						// NumberFormatException, which the catch at the end logs, and nothing is
						// submitted.
						int type = Integer.parseInt(jsonExData.getString("dataType"));
						switch(type)
						{
						case 1:
						case 2:
						case 3:
							{
								LogD("dataType="+type);
			                    JSONObject json = new JSONObject();
			                    json.put("roleId", jsonExData.optString("roleId"));
			                    json.put("roleName", jsonExData.optString("roleName"));
			                    json.put("roleLevel", jsonExData.optString("roleLevel"));
			                    json.put("zoneId", jsonExData.optString("zoneId"));
			                    json.put("zoneName", jsonExData.optString("zoneName"));
			                    // Absent timestamps default to -1. A present but non-numeric value
			                    // throws and aborts the submission before submitExtendData.
			                    json.put("roleCTime", Long.parseLong(jsonExData.optString("roleCTime", "-1")));
			                    json.put("roleLevelMTime", Long.parseLong(jsonExData.optString("roleLevelMTime", "-1")));
			    	            UCGameSdk.defaultSdk().submitExtendData("loginGameRole", json);
							}
							break;
						// Type 5 always submits userInfo, then one ranking submission for each of
						// powerRanking, roleRanking and guildRanking present in the input. A parse
						// failure in a later block leaves the earlier submissions already sent.
						case 5:
			            {
	                        //行会角色信息
	                        {
	                            JSONObject json = new JSONObject();
	                            json.put("guildId", jsonExData.optString("guildId"));
	                            json.put("guildName", jsonExData.optString("guildName"));
	                            json.put("guildLevel", Integer.parseInt(jsonExData.optString("guildLevel", "0")));
	                            json.put("guildLeader", jsonExData.optString("guildLeader"));
	                            json.put("zoneId", jsonExData.optString("zoneId"));
	                            json.put("zoneName", jsonExData.optString("zoneName"));
	                            json.put("power", Long.parseLong(jsonExData.optString("power", "0")));
	                            UCGameSdk.defaultSdk().submitExtendData("userInfo", json);
	                        }
	                        
	                        // 1 角色战力排行
	                        if(jsonExData.has("powerRanking"))
	                        {
	                            JSONObject json = new JSONObject();
	                            json.put("zoneId", jsonExData.optString("zoneId"));
	                            json.put("zoneName", jsonExData.optString("zoneName"));
	                            json.put("roleId", jsonExData.optString("roleId"));
	                            json.put("roleName", jsonExData.optString("roleName"));
	                            json.put("power", Long.parseLong(jsonExData.optString("power", "0")));
	                            json.put("powerRanking", Integer.parseInt(jsonExData.optString("powerRanking", "0")));
	                            // accountId comes from UCWrapper's stored user ID rather than from
	                            // the input data.
	                            json.put("accountId", UCWrapper.getInstance().getUserID());
	                            UCGameSdk.defaultSdk().submitExtendData("rolePowerTopList", json);
	                        }
	                        
	                        // 2 角色等级排行
	                        if(jsonExData.has("roleRanking"))
	                        {
	                            JSONObject json = new JSONObject();
	                            json.put("zoneId", jsonExData.optString("zoneId"));
	                            json.put("zoneName", jsonExData.optString("zoneName"));
	                            json.put("roleId", jsonExData.optString("roleId"));
	                            json.put("roleName", jsonExData.optString("roleName"));
	                            json.put("power", Long.parseLong(jsonExData.optString("power", "0")));
	                            json.put("roleRanking", Integer.parseInt(jsonExData.optString("roleRanking", "0")));
	                            json.put("accountId", UCWrapper.getInstance().getUserID());
	                            UCGameSdk.defaultSdk().submitExtendData("roleLevelTopList", json);
	                        }
	                        
	                        // 3 行会排行
	                        if(jsonExData.has("guildRanking"))
	                        {
	                            JSONObject json = new JSONObject();
	                            json.put("guildId", jsonExData.optString("guildId"));
	                            json.put("guildName", jsonExData.optString("guildName"));
	                            json.put("guildRanking", Integer.parseInt(jsonExData.optString("guildRanking", "0")));
	                            json.put("leaderRoleName", jsonExData.optString("leaderRoleName"));
	                            json.put("leaderAccountId", jsonExData.optString("leaderAccountId"));
	                            json.put("zoneId", jsonExData.optString("zoneId"));
	                            json.put("zoneName", jsonExData.optString("zoneName"));
	                            UCGameSdk.defaultSdk().submitExtendData("guildTopList", json);
	                        }
			            }
	                    break;
	                    // Types other than 1–3 and 5 are silently ignored.
	                    default: 
	                        break;
						}
					}
				} 
				catch (Exception e) {
					// Every JSON or parse error in the submission lands here and is only logged,
					// with no actionResult.
					LogE("submitExtendData", e);
				}
			}
			
		});
	}

	public void enterVIP(final String vip) {
		LogD("enterVIP( "+vip+" )invoked!");
		PluginWrapper.runOnMainThread(new Runnable(){
			public void run() {
				try {
      		        // The vip string is passed directly to enterUI. Status 0 reports 17, -10 and
      		        // -2 report 18, and any other status reports nothing.
      		        UCGameSdk.defaultSdk().enterUI(vip,
      		                new UCCallbackListener<String>() {
      		                    @Override
      		                    public void callback(int statusCode, String data) {
      		                        if (statusCode == -10) {
      		                        	actionResult(18, data);
      		                        } 
      		                        else if (statusCode == -2) {
      		                        	actionResult(18, data);
      		                        }
      		                        else if (statusCode == 0) {
      		                        	actionResult(17, data);
      		                        } 
      		                    }
      		                });
				}
				catch (UCCallbackListenerNullException e) {
					 // A missing-listener exception is reported through the same failure code 18
					 // as a failed callback.
					 actionResult(18, e.getMessage());
				}
			}});
	}

	/**
	 * Must be an Activity for the casts above; assigned once in the constructor.
	 */
	private Context mContext = null;
	/**
	 * Always this instance; set in the constructor before initialisation is posted.
	 */
	private UserUC mAdapter = null;
}
