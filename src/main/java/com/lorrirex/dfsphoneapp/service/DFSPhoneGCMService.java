/*
 * Supplies the base message service with a new list holding a single DFSPhoneProcessor built on
 * this service, so that processor handles incoming messages.
 */
package com.lorrirex.dfsphoneapp.service;

import com.lorrirex.common.gcm.BaseMessageProcessor;
import com.lorrirex.common.gcm.BaseMessageService;
import com.lorrirex.dfsphoneapp.gcm.DFSPhoneProcessor;

import java.util.ArrayList;
import java.util.List;

public class DFSPhoneGCMService extends BaseMessageService {

	@Override
	protected List<BaseMessageProcessor> getMessageProcessorList() {
		List<BaseMessageProcessor> list = new ArrayList<BaseMessageProcessor>();
		list.add(new DFSPhoneProcessor(this));
		return list;
	}

}
