/*
 * Handles the events of the network configuration link and the packets it receives. Message 0
 * marks NetConfigHelper connected and resets it; outside provisioning it also sends a 48-byte
 * packet built from AppState's userId, passwordMd5Bytes and session. Message 1 marks it
 * disconnected and counts owner.connectFailures, which message 0 zeroes again. Message 3 carries a
 * byte array that is tested against four header byte pairs held by the owner. Matching packets
 * update device key states, acknowledgement flags, initialization or the owner's socket login
 * state, and may refresh lists. Every call returns false.
 */
package com.lorvotra.iot.makegood.ui;

import android.os.Handler;
import android.os.Message;

import com.renrolin.UiLayoutHelper;
import com.app.util.Checksum;
import com.lorvotra.iot.makegood.AppState;
import com.lorvotra.iot.makegood.netconfig.NetConfigHelper;
import com.lorvotra.iot.makegood.strings.StringLookup;

/**
 * Handles network configuration sending and the packets received in reply.
 */
class ConfigMessageCallback implements Handler.Callback {
    /**
     * The panel whose counters, stores, adapters and page methods each case reads or writes.
     */
    final ControlPanel owner;

    ConfigMessageCallback(ControlPanel enclosing) {
		this.owner = enclosing;
	}

	@Override
	public boolean handleMessage(Message msg) {
		// The cases used are 0 for connected, 1 for disconnected, 3 for a received packet, 4 for
		// printing a reply, 5 and 6 for hiding the progress overlay, and 8 for a reset. Any other
		// value is ignored.
		switch (msg.what) {


		case 0:
				// The connected flag is set and the helper reset even while provisioning is set. In
				// that case no packet is built.
				NetConfigHelper.setConnected(true);
				NetConfigHelper.reset();
				
				// Zeroing the counter here makes the next three message-1 events in case 1 show
				// the toast again.
				owner.connectFailures = 0;
				
				if(!AppState.provisioning){
					UiLayoutHelper.showToast(owner.context, StringLookup.getString(43), 0);
					
					// 48-byte layout: fixed bytes 0-5, 7 and 47; userId in 9-12; 16 passwordMd5Bytes in
					// 13-28; session in 29-32. Byte 6, byte 8 and bytes 33-46 stay 0.
					byte[] pkg = new byte[48];
					
					pkg[0] = -86;
					pkg[1] = 90;
					pkg[2] = 1;
					
					pkg[3] = 1;
					pkg[4] = 1;
					pkg[5] = 2;
					pkg[7] = 32;
					
					pkg[47] = 1;
					
					// Bytes 9-12 take the four bytes in the order intToBytes returns them, and
					// bytes 29-32 are filled the same way from the session.
					byte[] userIdBytes = UiLayoutHelper.intToBytes(AppState.userId);
				    pkg[9] = userIdBytes[0];
				    pkg[10] = userIdBytes[1];
				    pkg[11] = userIdBytes[2];
				    pkg[12] = userIdBytes[3];

					byte[] passwordMd5Bytes = AppState.passwordMd5Bytes;
					// When not null, passwordMd5Bytes must hold at least 16 bytes. When null, bytes 13-28
					// stay 0.
					if(passwordMd5Bytes != null){
					    // Only the first 16 bytes are copied, so a longer array is cut off at 16.
					    for(int c = 0; c < 16; c++){
					    	pkg[13 + c] = passwordMd5Bytes[c];
					    }
					}
					
					byte[] sessionBytes = UiLayoutHelper.intToBytes(AppState.session);
				    pkg[29] = sessionBytes[0];
				    pkg[30] = sessionBytes[1];
				    pkg[31] = sessionBytes[2];
				    pkg[32] = sessionBytes[3];

					// The packet is sent only outside provisioning. In the provisioning case,
					// message 0 only changes the connected flag and the counter.
					NetConfigHelper.sendPacket(pkg);
				}
		
			break;
			
		case 1:
				NetConfigHelper.setConnected(false);
				
				if(!AppState.provisioning){
					// connectFailures keeps counting, but the toast shows only for counts 0, 1 and 2,
					// i.e. the first three times.
					if(owner.connectFailures < 3){
						UiLayoutHelper.showToast(owner.context, StringLookup.getString(42), 0);
					}
					owner.connectFailures = owner.connectFailures + 1;
				}
				
			break;
    
		case 3:
    			
    			try {
					// A null obj or an obj that is not a byte[] throws. The catch at the end
					// prints the exception and ends the handling of this message.
					byte[] data = (byte[]) msg.obj;
			    	
	    			// reply packet, checksum in the last byte
		            if(data[0] == owner.byteN
		            		&& data[1] == owner.byteO){
		            	
		    			// Checksum.checksum is given the array, 2 and 20. A result that differs
		    			// from byte 47 drops the packet with no message.
		    			int checksum = Checksum.checksum(data, 2, 20);
		    			if(checksum == data[47]){
		    			
			    			// Byte 5 picks the group. Group 1 is handled here and group 3 further
			    			// down. The two tests are separate ifs, but one byte can match only
			    			// one of them.
			    			if (data[5] == 1) {
			    				
			    				// Every checksummed group-1 packet goes to onPacket first,
			    				// whatever bytes 6 and 7 hold.
			    				NetConfigHelper.onPacket(data);
			    				
			    				// The label lets the inner cases leave the outer switch directly.
			    				// A plain break inside the inner switch falls through to the
			    				// byte-8 check after it instead.
			    				replySwitch:
			    				switch (data[6]) {
								
								case 0:
									switch (data[7]) {
									
									// For reply -1, a byte 8 of 1 is silent. Any other value goes
									// to showErrorByCode.
									case -1:
										if (data[8] != 1) {
											owner.showErrorByCode(data[8]);
										}
										break replySwitch;
									
									case 4:
										// Reply 4 sets initialized whatever byte 8 holds.
										owner.initialized = true;
										break replySwitch;
										
									case 18:
										if (data[8] == 1) {
											UiLayoutHelper.showToast(owner.context, StringLookup.getString(216), 0);
										}else{
											owner.showErrorByCode(data[8]);
										}
										
										break replySwitch;
										
									case 20:
										
										if(data[8] == 1){
											
											// Device id comes from bytes 9-12. Key states come from
											// bytes 14-17 read unsigned, so 0xFF gives 255, not
											// -1. The first slot is always 60, and byte 13 is not
											// read.
											byte[] idBytes = new byte[]{data[9], data[10], data[11], data[12]};
											
											int deviceId = UiLayoutHelper.bytesToInt(idBytes);
											int lifetime = 60;
											int key1State = UiLayoutHelper.toUnsignedInt(data[14]);
											int key2State = UiLayoutHelper.toUnsignedInt(data[15]);
											int key3State = UiLayoutHelper.toUnsignedInt(data[16]);
											int key4State = UiLayoutHelper.toUnsignedInt(data[17]);
											
											int[] states = new int[5];
											states[0] = lifetime;
											states[1] = key1State;
											states[2] = key2State;
											states[3] = key3State;
											states[4] = key4State;
											
											// With no deviceStore, the states are dropped and no
											// list is refreshed. Otherwise startupPhase picks the
											// list: with 15 the room device adapter is refreshed,
											// with 20 the device store's own adapter, and with any
											// other phase, for example 0, none.
											if(owner.deviceStore != null){
												owner.deviceStore.putStates(deviceId, states);
												
												if(AppState.startupPhase == 15){
													if (owner.roomDeviceController != null) {
														owner.roomDeviceController.getAdapter().refresh();
						                  			}
												}else if(AppState.startupPhase == 20){
													owner.deviceStore.getAdapter().refresh();
												}
											}
										}	
										
										// This plain break leaves only the inner switch. A
										// successful reply 20 therefore stores the states and then
										// also reaches owner.onSocketLogin below.
										break;
										
									case 32:
										// Reply 32 does nothing in the inner switch and goes
										// straight to the byte-8 check below.
										break;
										
									case 35:
										
										if(data[8] == 1){
											
											byte[] idBytes = new byte[]{data[9], data[10], data[11], data[12]};
											int deletedDeviceId = UiLayoutHelper.bytesToInt(idBytes);
											
											// The id read from bytes 9-12 is handed to
											// sendRefresh. On failure, byte 8 is shown as an error
											// code instead.
											owner.sendRefresh(deletedDeviceId);
										}else{
											owner.showErrorByCode(data[8]);
										}
										
										break replySwitch;

				                    default:
				                    	// Any other group-0 reply skips the byte-8 check below.
				                    	break replySwitch;
								}
								
								// only replies 20 and 32 get here
			                    if(data[8] == 1){
			                    	// onSocketLogin receives the whole 48-byte packet.
			                    	owner.onSocketLogin(data);
			                    }else{
			                    	// The kept login reply of userName is cleared only when it is non-null and
			                    	// non-empty. After that: toast, pending mode 1, reconnect,
			                    	// session reset, page 1, in this order.
			                    	if(owner.userManager != null
			                    			&& AppState.userName != null
			                    			&& !AppState.userName.equals("")){
			                    		owner.userManager.clearSetting(AppState.userName);
			                    	}
	            		            UiLayoutHelper.showToast(owner.context, StringLookup.getString(256), 0);

	            		            // The same sequence of pending mode 1, session reset and page
	            		            // 1 follows a logout in MainMessageCallback case 12.
	            		            UiLayoutHelper.setPendingMode(1);
	            		                   
	            			        owner.reconnectToRouter();
	            			                
	            			        owner.resetSession();
	        			            owner.openPage(1);
			                    }
								
								break;
								
								default:
									// In group 1, a byte 6 other than 0 gets no handling beyond
									// onPacket.
									break;
							}
			    			}
							
							if(data[5] == 3){
								NetConfigHelper.onPacket(data);
								
								switch (data[6]) {
								case 0:
		    						switch (data[7]) {
									case 1:
			                        	if(data[8] == 1){
			                        		// A flag is only ever set here, never cleared. A
			                        		// failure reply leaves it as it was.
			                        		owner.loginManager.firstAcked = true;
			                        	}
			                        	break;
			                        case 2:
			                        	if(data[8] == 1){
			                        		owner.loginManager.secondAcked = true;
			                        	}
			                        	break;
			                        case 3:
			                        	if(data[8] == 1){
			                        		owner.loginManager.thirdAcked = true;
			                        	}
			                        	break;
									default:
										break;
									}
									
									break;

								case 2:
									switch (data[7]) {
									case 1:	
									case 3:
										
			                        	if(data[8] == 1){
			                        		
											// In group 3 the key states are shifted one byte: 15-18,
											// against 14-17 in group 1. Byte 14 is not read.
											byte[] idBytes = new byte[]{data[9], data[10], data[11], data[12]};
											
											int deviceId = UiLayoutHelper.bytesToInt(idBytes);
											int lifetime = 60;
											int key1State = UiLayoutHelper.toUnsignedInt(data[15]);
											int key2State = UiLayoutHelper.toUnsignedInt(data[16]);
											int key3State = UiLayoutHelper.toUnsignedInt(data[17]);
											int key4State = UiLayoutHelper.toUnsignedInt(data[18]);
											
											int[] states = new int[5];
											states[0] = lifetime;
											states[1] = key1State;
											states[2] = key2State;
											states[3] = key3State;
											states[4] = key4State;
											
											if(owner.deviceStore != null){
												owner.deviceStore.putStates(deviceId, states);
												
												if(AppState.startupPhase == 15){
													if (owner.roomDeviceController != null) {
														owner.roomDeviceController.getAdapter().refresh();
						                  			}
												}else if(AppState.startupPhase == 20){
													owner.deviceStore.getAdapter().refresh();
												}
											}
											
			                        	}
			                        	
			                        	// The progress overlay is hidden for replies 1 and 3
			                        	// whether or not byte 8 reports success.
			                        	OverlayManager.hideProgress();
			                        	
			                        	break;
									case 2:
			                        	if(data[8] == 1){
			                		        UiLayoutHelper.showToast(owner.context, StringLookup.getString(179), 0);
			                        	}
			                        	
			                        	// Reply 2 shows the toast only on success but hides the
			                        	// progress either way.
			                        	OverlayManager.hideProgress();
			                        	
			            			break;
									default:
										break;
									}
									
									break;

								default:
									break;
								}
								
					    	}
		          }
		            }
		            
					// The header tests are independent ifs, so every packet is tested against all
					// four pairs, not only the first that matches.
					if (data[0] == owner.byteP
							&& data[1] == owner.byteQ) {
						// This header checks its checksum against byte 2. The device id is in
						// bytes 3-6 and the key states in bytes 13-16.
						int checksum = Checksum.checksum(data, 4, 10);
						// Checksum.checksum is given the array, 4 and 10 here. A mismatch skips
						// the whole block with no message.
						if (checksum == data[2]) {
							
							byte[] idBytes = new byte[]{data[3], data[4], data[5], data[6]};
							int deviceId = UiLayoutHelper.bytesToInt(idBytes);
							
							byte[] bytes7to10 = new byte[]{data[7], data[8], data[9], data[10]};
							UiLayoutHelper.bytesToInt(bytes7to10);
							
							int lifetime = 60;
							int key1State = UiLayoutHelper.toUnsignedInt(data[13]);
							int key2State = UiLayoutHelper.toUnsignedInt(data[14]);
							int key3State = UiLayoutHelper.toUnsignedInt(data[15]);
							int key4State = UiLayoutHelper.toUnsignedInt(data[16]);
							
							int[] states = new int[5];
							states[0] = lifetime;
                            states[1] = key1State;
                            states[2] = key2State;
                            states[3] = key3State;
                            states[4] = key4State;
                            
							// Storing and refreshing follow the same startupPhase rule as group-1
							// reply 20: phase 15 refreshes the room device list, phase 20
							// refreshes the device store list.
							if(owner.deviceStore != null){
								owner.deviceStore.putStates(deviceId, states);
								
								if(AppState.startupPhase == 15){
									if (owner.roomDeviceController != null) {
										owner.roomDeviceController.getAdapter().refresh();
                  			}
								}else if(AppState.startupPhase == 20){
									owner.deviceStore.getAdapter().refresh();
								}
							}
						}
						
					}
					
		            if(data[0] == owner.byteR
		            		&& data[1] == owner.byteS){
		            	
						byte[] idBytes = new byte[]{data[2], data[3], data[4], data[5]};
						UiLayoutHelper.bytesToInt(idBytes);
		            	// MainMessageCallback handles code 10010 by showing 100%, stopping
		            	// provisioning, opening page 15 and refreshing the devices.
		            	owner.handler.sendEmptyMessage(10010);
		            }
		            
		            if(data[0] == owner.byteT
		            		&& data[1] == owner.byteU){
		            	
		            	// Packets with this header go to onPacket without any checksum test here.
		            	NetConfigHelper.onPacket(data);
		            }
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			break;
			
		case 4:
			// Message 4 only prints its obj.
			System.out.println("return error msg: " + msg.obj);
			break;
			
		case 5:
			// Messages 5 and 6 both just hide the progress overlay.
			OverlayManager.hideProgress();
			break;
			
		case 6:
			OverlayManager.hideProgress();
			break;
			
		case 8:
			// Clears connected and resets the helper; connectFailures is left unchanged.
			NetConfigHelper.setConnected(false);
			// Unlike message 1, this shows no toast and works even while provisioning.
			NetConfigHelper.reset();
			break;
			
		default:
			break;
			
		}
		
		// Returning false lets the Handler's own handleMessage run after this callback.
		return false;
	}

}
