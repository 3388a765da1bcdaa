/*
 * Routes the ControlPanel's UI messages to its managers and controllers. For codes 0-20 other than
 * 13, RequestDispatcher.pendingRequests is zeroed before the result message is passed on. Code 13
 * places a Bitmap by startupPhase, and code 21 shows a text. The 10009 and higher codes drive the
 * provisioning progress text, stop provisioning, show toasts, open pages and refresh device lists.
 * Every call returns false.
 */
package com.lorvotra.iot.makegood.ui;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.renrolin.UiLayoutHelper;
import com.lorvotra.iot.makegood.AppState;
import com.lorvotra.iot.makegood.netconfig.RequestDispatcher;
import com.lorvotra.iot.makegood.strings.StringLookup;

/**
 * Routes UI messages posted to the ControlPanel handler.
 */
class MainMessageCallback implements Handler.Callback {
    /**
     * The panel whose managers, views and page methods each case uses.
     */
    final ControlPanel owner;

    MainMessageCallback(ControlPanel enclosing) {
		this.owner = enclosing;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
		case 1:
			// Each reply sets the counter to 0 rather than lowering it. With 3 requests pending,
			// one reply leaves 0.
			RequestDispatcher.pendingRequests = 0;
			
			if (owner.userManager != null) {
				owner.userManager.handleLogin(msg);
			}
			break;
		case 4:
			RequestDispatcher.pendingRequests = 0;
			
			owner.sceneController.handleSceneResult(msg);
			break;
		case 5:
			RequestDispatcher.pendingRequests = 0;
			
			owner.roomManager.handleResult(msg);
			break;
		case 6:
			RequestDispatcher.pendingRequests = 0;
			
			owner.roomDeviceController.reload();
			break;
		case 7:
			RequestDispatcher.pendingRequests = 0;
			
			if (owner.deviceStore != null) {
				owner.deviceStore.handleListResponse(msg);
			}
			// One device list reply reloads the device store, the room device list and, when
			// linkTargetDevice is set, the association devices.
			if (owner.roomDeviceController != null) {
				owner.roomDeviceController.reload();
			}
			if (owner.linkTargetDevice != null) {
				owner.associationManager.refreshDevices();
			}
			
			break;
		case 8:
			RequestDispatcher.pendingRequests = 0;
			
			owner.sceneDeviceController.handleSceneDeviceResult(msg);
			break;
		case 9:
			RequestDispatcher.pendingRequests = 0;
			
			owner.handleTimerResult(msg);
			break;
		case 10:
			RequestDispatcher.pendingRequests = 0;
			
			owner.userManager.handleUserInfoSaved(msg);
			break;
		case 11:
			RequestDispatcher.pendingRequests = 0;
			
			owner.userManager.handleFetchPassword(msg);
			break;
		case 12:
			RequestDispatcher.pendingRequests = 0;
			
			owner.userManager.handleLogout(msg);
			
			// Pending mode is set before the session reset and page 1 open, the same order used
			// after a failed login in ConfigMessageCallback.
			UiLayoutHelper.setPendingMode(1);
			owner.resetSession();
			owner.openPage(1);
			break;
		case 13:
			// msg.obj is a Bitmap. It goes to captchaImage in startup phases 2 and 5 and to userIconView in
			// phase 3. Other phases, a missing view and a null bitmap all drop it.
			if(AppState.startupPhase == 2 || AppState.startupPhase == 5) {
				if (owner.captchaImage != null) {
					Bitmap bmp = (Bitmap) msg.obj;
					if (bmp != null) {
						owner.captchaImage.setImageBitmap(bmp);
					}
				}
			} else if(AppState.startupPhase == 3) {
				if (owner.userIconView != null) {
					Bitmap userIcon = (Bitmap) msg.obj;
					if (userIcon != null) {
						owner.userIconView.setImageBitmap(userIcon);
					}
				}
			}
			break;
		case 14:
			RequestDispatcher.pendingRequests = 0;
			
			owner.sceneDeviceController.handleSaveResult(msg);
			break;
		case 15:
			RequestDispatcher.pendingRequests = 0;
			
			owner.handleRecordsResult(msg);
			break;
		case 16:
			RequestDispatcher.pendingRequests = 0;
			
			owner.roomDeviceController.handleModifyResult(msg);
			break;
		case 17:
			RequestDispatcher.pendingRequests = 0;
			
			owner.roomDeviceController.handleAssociateResult(msg);
			break;
		case 18:
			RequestDispatcher.pendingRequests = 0;
			
			// The wait state is set before the result is handled.
			owner.setWaitState(1);
			owner.roomDeviceController.handleCancelAssociateResult(msg);
			break;
		case 19:
			RequestDispatcher.pendingRequests = 0;
			
			if (owner.userManager != null) {
				owner.userManager.handleUserListResult(msg);
			}
			break;
		case 20:
			RequestDispatcher.pendingRequests = 0;
			
			owner.showMessage(msg);
			break;
		case 21:
			// A null or empty text shows nothing. This toast passes 1 where the others pass 0.
			String text = (String) msg.obj;
			if (text != null && !text.equals("")) {
				UiLayoutHelper.showToast(owner.context, text, 1);
			}
			break;
		case 10009:
			if(owner.progressText != null){
				// msg.obj must be a String and is shown as is.
				owner.progressText.setText((String) msg.obj);
			}
			break;
		case 10010:
			if(owner.progressText != null){
				// The text is set to 100% before provisioning stops. Page 15 then opens, and the
				// device store refreshes with 0.
				owner.progressText.setText("100%");
			}
			owner.stopProvisioning();
			UiLayoutHelper.showToast(owner.context, StringLookup.getString(167), 0);
			owner.openPage(15);
			if(owner.deviceStore != null){
				owner.deviceStore.refreshDevices(0);
			}
			break;
		case 10011:
			OverlayManager.hideProgress();
			// pageAfterProgress is used once: the page opens only when it is above 0, then it is reset
			// to 0, so a repeated 10011 only hides the progress.
			if(OverlayManager.pageAfterProgress > 0){
				owner.openPage(OverlayManager.pageAfterProgress);
				OverlayManager.pageAfterProgress = 0;
			}
			break;
		case 10012:
			owner.refreshScanResults();
			break;
		case 10014:
			// Only the list for the current phase is refreshed: deviceStore's in phase 20,
			// roomDeviceController's in phase 15. Other phases refresh nothing.
			if(AppState.startupPhase == 20){
				if(owner.deviceStore != null){
					owner.deviceStore.getAdapter().refresh();
				}
			}
			if(AppState.startupPhase == 15){
				if (owner.roomDeviceController != null) {
					owner.roomDeviceController.getAdapter().refresh();
				}
			}

			break;
        case 10015:
        	// Codes 10015, 10016, 10020 and 10021 only stop provisioning and toast, with no page
        	// change.
        	owner.stopProvisioning();
        	
            UiLayoutHelper.showToast(owner.context, StringLookup.getString(231), 0);
            break;
        case 10016:
        	owner.stopProvisioning();
        	
            UiLayoutHelper.showToast(owner.context, StringLookup.getString(232), 0);
            break;
        case 10017:
        	if(owner.deviceStore != null){
	            owner.deviceStore.ageStates();
        	}
        	break;
        case 10018:
        	owner.stopProvisioning();
            
        	UiLayoutHelper.showToast(owner.context, StringLookup.getString(234), 0);

            // Like 10010, this opens page 15 and refreshes devices, but it does not set the
            // progress text.
            owner.openPage(15);

            if(owner.deviceStore != null){
            	owner.deviceStore.refreshDevices(0);
            }
            break;
		case 10020:
	    	owner.stopProvisioning();
			
	        UiLayoutHelper.showToast(owner.context, StringLookup.getString(238), 0);
	        break;
		case 10021:
	    	owner.stopProvisioning();
			
	        UiLayoutHelper.showToast(owner.context, StringLookup.getString(239), 0);
	        break;
		case 10024:
			// arg1 carries the device id. A value of 0 or less removes nothing and shows no toast.
			if(msg.arg1 > 0 && owner.deviceStore != null){
				owner.deviceStore.removeDevice(msg.arg1);
		        UiLayoutHelper.showToast(owner.context, StringLookup.getString(275), 0);
			}
	        break;
        case 10000010:
            // This code only prints. Unlike 10000011, it leaves provisioning running.
            System.out.println("MyRuntime.MSG_CONFIG_ROUTER_SUCC:10000010");
            break;
        case 10000011:
            System.out.println("MyRuntime.MSG_CONFIG_ROUTER_ERROR:10000011");
        	owner.stopProvisioning();
        	
            UiLayoutHelper.showToast(owner.context, StringLookup.getString(166), 0);
            break;
		default:
			break;
		}
		// Returning false lets the Handler's own handleMessage run as well.
		return false;
	}

}
