/*
 * Describes one serializable request: a controller and command number, a parameter list, target
 * and source instance names with server ids, an MD5 result code, a cache record id and cache
 * settings. The constructor checks the cache id and copies the parameters into a new list, making
 * sure every non-null item can be serialized. All fields are final and set once. The getters only
 * return them.
 */
package catalog.dto;

import catalog.util.CacheSettings;

import com.google.common.collect.Lists;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.jboss.logging.Logger;

public class ServerQueryDetails implements Serializable {

	private static final Logger logger = Logger.getLogger(ServerQueryDetails.class);

	private static final long serialVersionUID = -5748304014185552998L;
	private final int _controller;
	private final int _command;
	private final ArrayList _paramList;
	
	private final String _targetInstance;
	private final int _targetServerId;
	
	private final String _sourceInstance;
	private final int _sourceServerId;
	private final String _md5ResultCode;
	private final String _cacheId;
	private final CacheSettings _cacheSettings;
	
	public ServerQueryDetails(int controller, int command, List<?> paramList,
			String targetInstance, int targetServerId, String sourceInstance, int sourceServerId, String md5ResultCode, 
			String cacheRecordId, CacheSettings cacheSettings) {
		
		// A null cache id is allowed, but "0" and "" are rejected.
		if ("0".equals(cacheRecordId) || "".equals(cacheRecordId)) {
			// you mean null instance!
			throw new IllegalArgumentException("cacheRecordId must be null or have value");
		}
		
		// paramList must not be null, because size() is called on it before the loop.
		ArrayList newParamList = Lists.newArrayListWithExpectedSize(paramList.size());

		for (Object ob : paramList) {
			
			Object item = ob;
			
			// Null items are kept as they are and are not checked.
			if (ob != null) {
				// A List that cannot be serialized is copied into a new ArrayList. Its elements
				// are carried over without being checked.
				if (ob instanceof List && !(ob instanceof Serializable)) {
					
					logger.debug("Command [" + command + "]: A parameter is a list and is not serializable, converting to an arraylist");
					
					item = Lists.newArrayList((List) ob);
					
				} else if (!(ob instanceof Serializable)) {
					// Any other item that cannot be serialized stops construction, so no instance
					// is made.
					String message = "ServerQueryDetails: Object of type [" +ob.getClass() + "] in parameter list is not serializable";
					logger.error(message);
					throw new IllegalArgumentException(message);
				}
			}
			
			newParamList.add(item);
		}
		
		_controller = controller;
		_command = command;
		_paramList = newParamList;
		_targetInstance = targetInstance;
		_targetServerId = targetServerId;
		_sourceInstance = sourceInstance;
		_sourceServerId = sourceServerId;
		_md5ResultCode = md5ResultCode;
		_cacheSettings = cacheSettings;
		_cacheId = cacheRecordId;
		
	}

	public int getServerQueryDetailsController() {
		return _controller;
	}

	public int getServerQueryDetailsCommand() {
		return _command;
	}

	/**
	 * Returns the stored list itself, so changes a caller makes to it show up in this object.
	 */
	public ArrayList getServerQueryDetailsParamList() {
		return _paramList;
	}

	public String getServerQueryDetailsTargetInstance() {
		return _targetInstance;
	}

	public int getServerQueryDetailsTargetServerId() {
		return _targetServerId;
	}


	public String getServerQueryDetailsSourceInstance() {
		return _sourceInstance;
	}

	public int getServerQueryDetailsSourceServerId() {
		return _sourceServerId;
	}

	public String getMd5ResultCode() {
		return _md5ResultCode;
	}
	
	/**
	 * Only the controller, command and parameters appear here. Instance names, server ids and
	 * cache fields are left out.
	 */
	public String toString() {
		return "Controller [" + _controller + "] Command [" + _command + "] Params [" + _paramList + "]";
	}

	public CacheSettings getCacheSettings() {
		return _cacheSettings;
	}

	public String getCacheId() {
		return _cacheId;
	}
	
	
	
}
