package com.zenrolor.ieulite;

import java.util.ArrayList;

/**
 * Connection list object
 * All client/server connection information managed by this object.
 * 
 *  @attention
 *  If you want to use this class, this instance should be a SINGLETON for your application.
 *  This class doesn't consider MULTIPLE UIViews and Operations Confliction.
 *  If you want, use SYNCHRONIZATION by your own.
 *
 */
public class IEU_ConnectionList {
	private static final String CONNECCTIONLIST_KEY_PORT_CONENCTIONLIST = "connectionList.connectionList";
	private static final String CONNECCTIONLIST_KEY_PORT_ENABLEDSEARCH = "connectionList.enabledSearch";
	private static final boolean CONNECCTIONLIST_EDITABLE = true;	//!< whether this object is permited to change
	private static final int CONNECCTIONLIST_GROUP_MAX = 100;		//!< max number of groups
	private static final int CONNECCTIONLIST_CONNECTION_MAX = 2000;	//!< max number of connections
	private static final int CONNECCTIONLIST_LAYER_MAX = 5;		//!< group layer limit

	private static IEU_ConnectionList	_instance = null;	//!< global instance
	private static ConnectionListListener _connectionListDelegate = null;	//!< connection list delegate
	private static int					_countOfGroups = 0;	//!< counter
	private static int					_countOfConnections = 0; //!< counter
	private static boolean				_bEditing = false;	//!< editing flag
	private static ConnectionGroup		_rootGroup = null;	//!< root group

	/**
	 *  \~English Access the single instance. When not initialized, initialize it. \~Japanese シングルトンインスタンスを取得します。未初期化の場合は初期化します。
	 *  \return The single instance of this class.
	 */
	public static IEU_ConnectionList sharedConnectionList() {
		// Creating the instance loads the list from storage. This is not synchronized, as the
		// class comment states. All state is static, so every instance would share one tree.
		if (_instance == null) {
			_instance = new IEU_ConnectionList();
		}
		return _instance;
	}
	
	/**
	 *  Set delegate
	 *  Receiver of connection list events
	 */
	public void setDelegate(ConnectionListListener connectionListDelegate) {
		_connectionListDelegate = connectionListDelegate;
	}

	/**
	 * Constructor.
	 * Load connection list data from the default data storage.
	 */
	private IEU_ConnectionList() {
		loadConnectionList();	// load from data storage
	}

	/**
	 * \~English Obtain the connection group which is configured in the connection list.
	 */
	public ConnectionGroup[] allConnectionGroups() {
		return (ConnectionGroup[]) recursiveConnectionGroups(new ArrayList<ConnectionGroup>(0), _rootGroup).toArray(new ConnectionGroup[0]);
	}

	/**
	 * \~English Obtain the root connection group which is configured in the connection list.
	 */
	public ConnectionGroup rootGroup() {
		return _rootGroup;
	}

	boolean setEnabledSearch(boolean enable, boolean isRecursive, ConnectionGroup group) {
		ArrayList<ConnectionGroup> affectedGroups = new ArrayList<ConnectionGroup>(0);
		
		if (isRecursive) {	// affect to descendant groups
			affectedGroups = recursiveConnectionGroups(affectedGroups, group);
		} else {
			affectedGroups.add(group);
		}

		// change enabledSearch flag
		boolean bChanged = false;
		for (int i = 0; i < affectedGroups.size(); i++) {
			ConnectionGroup grouptarget = (ConnectionGroup)affectedGroups.get(i);
			if (enable != grouptarget.isExpanded()) {	// isExpanded() means whether enabled search
				grouptarget.setExpanded(enable);
				bChanged = true;
			}
		}

		if (bChanged) {
			// Search flags are saved straight away and do not set the editing flag, so
			// cancelToEdit does not undo them.
			saveEnabledSearch();

			// trigger event
			if (_connectionListDelegate != null) {
				EventDispatchTask dispatch = new EventDispatchTask(this, _connectionListDelegate, ConnectionListEvent.didUpdateSearchConnection);
				IEULiteSDK.sharedSDK().handler().post(dispatch);
			}
		}
		return bChanged;
	}
	
	/**
	 * \~English Add a group to the connectionList.  This function won't always succeed.  Confirm the return value.
	 * Maxuimum layer = 5
	 * \param name   The name of the group
	 * \param parent The parent group.  Must be a subordinate to maximumNumberOfLayers layers (maximumNumberOfLayers=5)
	 */
	boolean addGroup(String name, ConnectionGroup parent) {
		// getId() is the layer, and the root is layer 0. A parent at layer 4 still accepts a child
		// at layer 5; a parent at layer 5 is refused. The group counter does not include the root.
		boolean success = true;
		
		// hierarchical and items count 
		if ((parent.getId() >= CONNECCTIONLIST_LAYER_MAX) ||
			(countOfGroups() >= maxCountOfGroups())) {
			success = false;
		} else {
			// get new name
			if (name == null) {
				// With no name given, this tries "New Group", then "New Group(1)", "New Group(2)"
				// and so on until no sibling has that name. An explicit name that clashes makes
				// the call fail instead.
				int index = 1;
				String nameTest = "New Group";
				while (parent.isNameUnique(nameTest) == false) {
					nameTest = String.format("New Group(%d)", index);
					index++;
				}
				name = nameTest;
			} else {	// always have name 
				// unique?
				if (!parent.isNameUnique(name)) {
					success = false;
				}
			}
			
			// create
			if (success) {
				ConnectionGroup group = new ConnectionGroup(name, parent.getId()+1);
				parent.addGroup(group);
				parent.sortGroups();
				_countOfGroups++;
				setEditing();

				// trigger event
				int groupIndex = indexOfAllConnectionGroups(group);
				// groupIndex was taken after sortGroups, so it is the group's sorted pre-order
				// position.
				if (_connectionListDelegate != null) {
					EventDispatchTask dispatch = new EventDispatchTask(this, _connectionListDelegate, ConnectionListEvent.didAddGroup, groupIndex);
					IEULiteSDK.sharedSDK().handler().post(dispatch);
				}
			}
		}
		
		return success;
	}

	boolean removeGroup(ConnectionGroup group) {
		boolean bChanged = false;
		
		// The root cannot be removed; the call then returns false with no event.
		if (_rootGroup != group) {
			// re-calculate member
			ArrayList<ConnectionGroup> groupsTobeRemoved = new ArrayList<ConnectionGroup>(0);
			ConnectionGroup parent = group.getParent();
			parent.removeGroup(group);
			// The group is detached first, but its subtree stays attached to it, so this still
			// collects the group and all its descendants. The counters drop by that many groups
			// and by the connections returned from getAllConnections.
			groupsTobeRemoved = recursiveConnectionGroups(groupsTobeRemoved, group);
			Connection[] connections = group.getAllConnections();
			
			// Remove
			_countOfGroups -= groupsTobeRemoved.size();
			_countOfConnections -= connections.length;
			
			setEditing();
			bChanged = true;

			// trigger event
			if (_connectionListDelegate != null) {
				// A removal shifts later indexes, so a whole-list update is sent instead of an
				// index.
				EventDispatchTask dispatch = new EventDispatchTask(this, _connectionListDelegate, ConnectionListEvent.didUpdateConnectionList);
				IEULiteSDK.sharedSDK().handler().post(dispatch);
			}
		}
		
		return bChanged;
	}
	
	/**
	 *  Determind whether a certain name can be used as the name of a connection group.
	 * 
	 *  @param name A candidate name for new/renamed group
	 *  @param group a group which is declaried in the name.
	 *  @return The value is that whether the name can be used or not
	 */
	boolean isValidName(String name, ConnectionGroup group) {
		boolean bValid = false;

		if (_rootGroup == group) {	// root group is untouchable.
			bValid = true;
		} else {
			// Only siblings under the same parent are compared, and the group's own current name
			// is ignored.
			ConnectionGroup parent = group.getParent();
			ConnectionGroup[] siblings = parent.getGroups();
			int nsibs = siblings.length;
			bValid = true;
			for (int i = 0; i < nsibs; i++) {
				ConnectionGroup sibling = siblings[i];
				if (sibling != group) {
					if (sibling.getName().equals(name)) {
						bValid = false;
						break;
					}
				}
			}
		}
		
		return bValid;
	}
	
	/**
	 * \~English Rename the specified group which is declared with its address.
	 * 
	 * \param name The candidate for the new name.
	 * \param group The group
	 * \return returns true if it succeeds.
	 */
	boolean setName(String name, ConnectionGroup group) {
		boolean bChanged = false;

		if (name != null && name.length() > 0) {
			// The name length must be between 1 and ConnectionGroup.getDepthLimit(). An unchanged
			// name returns false without an event.
			if (name.length() <= ConnectionGroup.getDepthLimit()) {
				if (!name.equals(group.getName())) {	// original name?
					if (isValidName(name, group)) {
						group.setName(name);
						// sort order
						if (group != _rootGroup) {
							ConnectionGroup parent = group.getParent();
							parent.sortGroups();
						}
						setEditing();
						bChanged = true;

						// trigger event
						int groupIndex = indexOfAllConnectionGroups(group);
						if (_connectionListDelegate != null) {
							EventDispatchTask dispatch = new EventDispatchTask(this, _connectionListDelegate, ConnectionListEvent.didUpdateGroup, groupIndex);
							IEULiteSDK.sharedSDK().handler().post(dispatch);
						}
					}
				}
			}
		}
		
		return bChanged;
	}

	/**
	 * \~English Add a connection to the {@code group}.
	 * Update event fired.
	 * 
	 * \param name  \~English The name of the connection.
	 * \param ipAddrstr  \~English The IPaddress of the connection in nnn.nnn.nnn.nnn notation
	 * \param comment  \~English Comment
	 * \param group  \~English The group to which the connection will belong.
	 * \return \~English {@code true} if success
	 */
	boolean addConnection(String name, String ipAddrstr, String comment, ConnectionGroup group) {
		// name and comment must be non-null, since their lengths are read directly. The comment is
		// stored as the connection's key and is limited by getKeyLimit().
		boolean success = false;
		// check max length
		if (name.length() <= Connection.getNameLimit()) {
			if (comment.length() <= Connection.getKeyLimit()) {
				if (Connection.isValidIpAddress(ipAddrstr)) {
					if (countOfConnections() < maxCountOfConnections()) {

						group.addConnection(new Connection(name, ipAddrstr, comment));
						group.sortConnections();
						_countOfConnections++;
						setEditing();
						success = true;

						int groupIndex = indexOfAllConnectionGroups(group);
						// trigger event
						if (_connectionListDelegate != null) {
							EventDispatchTask dispatch = new EventDispatchTask(this, _connectionListDelegate, ConnectionListEvent.didAddConnection, groupIndex);
							IEULiteSDK.sharedSDK().handler().post(dispatch);
						}
					}
				}
			}
		}
		
		return success;
	}
	
	/**
	 * Remove a connection from a group.
	 * UDPATE EVENT FIRED.
	 * 
	 * \param connection the connection to be removed
	 * \return true if removed
	 */
	boolean removeConnection(Connection connection) {
		boolean bRemoved = false;

		ConnectionGroup group = connection.getGroup();
		bRemoved = group.removeConnection(connection);
		if (bRemoved) {
			// The counter changes only when the group reports that the connection was in it.
			_countOfConnections--;
			setEditing();
			int groupIndex = indexOfAllConnectionGroups(group);
			// trigger event
			if (_connectionListDelegate != null) {
				EventDispatchTask dispatch = new EventDispatchTask(this, _connectionListDelegate, ConnectionListEvent.didUpdateConnection, groupIndex);
				IEULiteSDK.sharedSDK().handler().post(dispatch);
			}
		}
		
		return bRemoved;
	}

	/**
	 * \~English Move connections into a group.
	 * .
	 * \param connections The connections to move
	 * \param group The destination group
	 * \return true if at least one connection has been moved.
	 */
	boolean moveConnections(Connection[] connections, ConnectionGroup group) {
		boolean bChanged = false;
		
		int numberOfAffects = 0;
		int index = 0;
		for (index = 0; index < connections.length; index++) {
			Connection connection = connections[index];
			// Each connection is taken out of its current group before being added, so the total
			// count does not change. Only the destination group is re-sorted and reported.
			if (connection.getGroup().removeConnection(connection)) {
				group.addConnection(connection);
				numberOfAffects++;
			}
		}

		// full result
		if (numberOfAffects > 0) {
			group.sortConnections();
			setEditing();
			bChanged = true;

			// trigger event
			int groupIndex = indexOfAllConnectionGroups(group);
			if (_connectionListDelegate != null) {
				EventDispatchTask dispatch = new EventDispatchTask(this, _connectionListDelegate, ConnectionListEvent.didUpdateConnection, groupIndex);
				IEULiteSDK.sharedSDK().handler().post(dispatch);
			}
		}
		
		return bChanged;
	}

	/**
	 * \~English Rename a connection.
	 * .
	 * \param name   The new name of the connection
	 * \param connection The connection to change
	 * \return true if the name has been changed.
	 */
	boolean setName(String name, Connection connection) {
		boolean bChanged = false;
		
		if (name != null) {
			if (name.length() <= Connection.getNameLimit()) {
				if (!name.equals(connection.getName())) {
					connection.setName(name);
					ConnectionGroup group = connection.getGroup();
					group.sortConnections();	// sort
					setEditing();
					bChanged = true;

					// trigger event
					int groupIndex = indexOfAllConnectionGroups(group);
					if (_connectionListDelegate != null) {
						EventDispatchTask dispatch = new EventDispatchTask(this, _connectionListDelegate, ConnectionListEvent.didUpdateConnection, groupIndex);
						IEULiteSDK.sharedSDK().handler().post(dispatch);
					}
				}			
			}
		}

		return bChanged;
	}
	
	/**
	 * \~English Change the IPv4 address.  It cannot change if the address is not valid.
	 * \param ipAddrstr   The new IPv4 address for this connection
	 * \param connection The connection to change
	 * \return true if the address has been changed
	 */
	boolean setIpv4AddrStr(String ipAddrstr, Connection connection) {
		boolean bChanged = false;
		
		if (ipAddrstr != null) {
			if (Connection.isValidIpAddress(ipAddrstr)) {
				if (!ipAddrstr.equals(connection.getAddress())) {
					connection.setAddress(ipAddrstr);
					ConnectionGroup group = connection.getGroup();
					// Unlike a rename, an address change does not re-sort the group.
					setEditing();
					bChanged = true;

					// trigger event
					int groupIndex = indexOfAllConnectionGroups(group);
					if (_connectionListDelegate != null) {
						EventDispatchTask dispatch = new EventDispatchTask(this, _connectionListDelegate, ConnectionListEvent.didUpdateConnection, groupIndex);
						IEULiteSDK.sharedSDK().handler().post(dispatch);
					}
				}
			}
		}
		
		return bChanged;
	}
	
	/**
	 * \~English Change the comment.  It cannot change if the comment is longer than the maximum
	 * allowable length of comment
	 * \param comment   The new comment for this connection
	 * \param connection The connection to change
	 * \return true if comment has been changed
	 */
	boolean setComment(String comment, Connection connection) {
		boolean bChanged = false;
		
		if (comment != null) {
			if (comment.length() <= Connection.getKeyLimit()) {
				if (!comment.equals(connection.getKey())) {
					connection.setKey(comment);
					ConnectionGroup group = connection.getGroup();
					setEditing();
					bChanged = true;

					// trigger event
					int groupIndex = indexOfAllConnectionGroups(group);
					if (_connectionListDelegate != null) {
						EventDispatchTask dispatch = new EventDispatchTask(this, _connectionListDelegate, ConnectionListEvent.didUpdateConnection, groupIndex);
						IEULiteSDK.sharedSDK().handler().post(dispatch);
					}
				}
			}
		}

		return bChanged;
	}
	
	/**
	 *  CAN we change it?
	 * 
	 *  @return The value is that whether this object is EDITABLE or NOT
	 */
	public boolean isEditable() {
		return CONNECCTIONLIST_EDITABLE;
	}
	
	/**
	 * \~English Return the maximum number of group layers.
	 * Maximum layer = 5
	 */
	public int maxCountOfLayers() {
		return CONNECCTIONLIST_LAYER_MAX;
	}

	/**
	 * \~English Return the maximum number of connection groups.
	 */
	public int maxCountOfGroups() {
		return CONNECCTIONLIST_GROUP_MAX;
	}

	/**
	 * \~English Return the current number of connection groups.
	 */
	public int countOfGroups() {
		return _countOfGroups;
	}

	/**
	 * \~English Return the maximum number of connections.
	 */
	public int maxCountOfConnections() {
		return CONNECCTIONLIST_CONNECTION_MAX;
	}

	/**
	 * \~English Return the current number of connections
	 * 
	 *  @return
	 */
	public int countOfConnections() {
		return _countOfConnections;
	}
	
	/**
	 * Editing status check
	 * @return
	 */
	public boolean isEditing() {
		return _bEditing;
	}
	
	/**
	 * Controll for editing status.
	 */
	void setEditing() {
		_bEditing = true;
	}
	
	/**
	 * \~English Save the connection list if it is being edited.
	 */
	public boolean applyToEdit() {
		boolean applied = false;
		// Saves only when something has changed since the last load or save; returns false
		// otherwise.
		if (isEditing()) {
			saveConnectionList();	// save changed data
			applied = true;
		}
		return applied;
	}
	
	/**
	 * \~English Reload the saved connection list if it is being edited.
	 */
	public boolean cancelToEdit() {
		boolean cancelled = false;
		if (isEditing()) {
			// Reloading builds new group and connection objects, so any ConnectionGroup or
			// Connection held by callers no longer belongs to the list.
			loadConnectionList();	// discard changed data
			cancelled = true;

			if (_connectionListDelegate != null) {
				EventDispatchTask dispatch = new EventDispatchTask(this, _connectionListDelegate, ConnectionListEvent.didUpdateConnectionList);
				IEULiteSDK.sharedSDK().handler().post(dispatch);
			}
		}
		return cancelled;
	}
	
	// import / export
	/**
	 *  \~English Export the connection list as packed data.
	 * 
	 *  \return \~English Packed connection list, or null on failure
	 */
	public byte[] exportData() {
		return connectionList();
	}
	
	public boolean importData(byte[] packedConnectionList) {
		// On a failed import, setConnectionList has already reset and saved an empty root, so the
		// stored list is overwritten either way. The listener is told of an update in both cases.
		boolean imported = setConnectionList(packedConnectionList);	// apply new connection list
		saveConnectionList();	// save changed data

		if (_connectionListDelegate != null) {
			EventDispatchTask dispatch = new EventDispatchTask(this, _connectionListDelegate, ConnectionListEvent.didUpdateConnectionList);
			IEULiteSDK.sharedSDK().handler().post(dispatch);
		}
		
		return imported;
	}
	
	////////////////////////////////////////////////////////////////////
	private static final int TYPE_ERROR = -1;		//!< parser error
	private static final int TYPE_EMPTY = 0;		//!< End of the list
	private static final int TYPE_GROUP = 1;		//!< Connection Group
	private static final int TYPE_CONNECTION = 2;	//!< Connection

	private static final int STRINGTYPE_NAME = 0;		//!< item index of group name and client name
	private static final int STRINGTYPE_IPADDRESS = 1;	//!< item index of client IP address
	private static final int STRINGTYPE_COMMENT = 2;	//!< item index of comment to the client

	// Upper layer methods
	/**
	 *  \~English Update the get the parameters from the connection list and apply it to the connectionList of this class
	 *  
	 *  \param packedConnectionList Formatted connection list
	 *  \return Succeeded/failed
	 */
	private boolean setConnectionList(byte[] packedConnectionList) {
		boolean ret = false;

		byte[] connectionList = null;
		connectionList = createConnectionListLowLevel(packedConnectionList);
		
		if (connectionList != null) {
			ConnectionGroup itemConnectionGroup = null;

			if (startParseLowLevel(connectionList)) {
				boolean bLoop = true;
				ret = false;

				while (bLoop) {
					int type = typeLowLevel(connectionList);
					// Any malformed item resets the list to an empty root, which is also saved,
					// and stops parsing. Only reaching TYPE_EMPTY returns true.
					switch (type) {
					case TYPE_GROUP: {
						int layer = layerLowLevel(connectionList);
						String groupName = stringLowLevel(connectionList, STRINGTYPE_NAME);
						if (groupName != null) {
							ConnectionGroup newGroup = new ConnectionGroup(groupName, layer);
							// The stream must open with a root group. Reading that root resets
							// both counters and replaces _rootGroup, so the old tree is dropped
							// only once a valid root has been read. A second root later fails the
							// layer check below and resets the list.
							if (null == itemConnectionGroup && newGroup.isRoot()) {
								_countOfGroups = 0;
								_countOfConnections = 0;
								_rootGroup = newGroup;
								itemConnectionGroup = newGroup;
							} else if (null != itemConnectionGroup && (newGroup.getId() > 0 && newGroup.getId() <= itemConnectionGroup.getId() + 1) && newGroup.getId() <= CONNECCTIONLIST_LAYER_MAX) {
								// go up to the parent layer of the new group
								while (newGroup.getId() != (itemConnectionGroup.getId() + 1)) {
									// Climb until the current group sits one layer above the new
									// one. Example: the current group is at layer 3 and the new
									// group is at layer 2, so the loop climbs to the layer-1
									// ancestor and the new group becomes its child. A layer deeper
									// than current+1, or above 5, is rejected before this point.
									itemConnectionGroup = itemConnectionGroup.getParent();
								}
								itemConnectionGroup.addGroup(newGroup);
								_countOfGroups++;
								itemConnectionGroup = newGroup;
							} else {
								initConnectiuonlist();
								bLoop = false;
							}
						} else {
							initConnectiuonlist();
							bLoop = false;
						}
						break;
					}

					case TYPE_CONNECTION: {
						String connName = stringLowLevel(connectionList, STRINGTYPE_NAME);
						String connAddress = stringLowLevel(connectionList, STRINGTYPE_IPADDRESS);
						String connKey = stringLowLevel(connectionList, STRINGTYPE_COMMENT);
						if ((connName != null) && (connAddress != null) && (connKey != null) && (itemConnectionGroup != null)) {
							// A connection belongs to the most recently read group, so one before
							// the root group is malformed. Each group must therefore be followed
							// directly by its own connections, which is how connectionList()
							// writes them.
							itemConnectionGroup.addConnection(new Connection(connName, connAddress, connKey));
							_countOfConnections++;
						} else {
							initConnectiuonlist();
							bLoop = false;
						}
						break;
					}
					case TYPE_EMPTY:	// END
						bLoop = false;
						ret = true;
						break;
					default:	// err case
						initConnectiuonlist();
						bLoop = false;
						break;
					}
				}	// while

				finishParseLowLevel(connectionList);
			} else {
				initConnectiuonlist();
			}

			// Once the native handle is created, it is released on every path, including after a
			// parse error.
			deleteConnectionListLowLevel(connectionList);
		} else {
			initConnectiuonlist();
		}
		
		return ret;
	}

	/**
	 *  \~English Create connection list information to introduce it into the connection list engine of low level.
	 * 
	 *  \return Formatted connection list
	 */
	private byte[] connectionList() {
		byte[] connectionList = createEmptyConnectionListLowLevel();	// 1. Create connection list item
		if (connectionList != null) {
			// Groups are written in pre-order with their layer numbers. Each group is followed
			// only by its own connections (getConnections, not getAllConnections), and
			// setConnectionList rebuilds the tree from exactly this order.
			ConnectionGroup[] groups = allConnectionGroups();	// get group in the order of tree structure

			// 2. Add the information to connection list from the top of the tree structure for all branches.
			for (int indexGroup = 0; indexGroup < groups.length; indexGroup++) {	// array of groups
				ConnectionGroup treeStructGroup = groups[indexGroup];	// extract group one by one
				addGroupLowLevel(connectionList, treeStructGroup.getId(), treeStructGroup.getName());	// add a group 
				Connection[] conns = treeStructGroup.getConnections();	// extract connection
				for (int indexConn = 0; indexConn < conns.length; indexConn++) {	// array of connections
					Connection conn = conns[indexConn];	// extract connection one by one
					addConnectionLowLevel(connectionList, conn.getName(), conn.getAddress(), conn.getKey());	// add a connection
				}
			}
	
			// 3. Finish
			byte[] conn = null;
			// If finishing fails, null is returned, but the handle is still deleted below.
			if (finishEditingLowLevel(connectionList)) {
				conn = connectionListLowLevel(connectionList);
			}
	
			// 4. Delete
			deleteConnectionListLowLevel(connectionList);
			
			return conn;
		} else {
			return null;
		}
	}
	
	////////////////////////////////////////////////////////////////////
	private int indexOfAllConnectionGroups(ConnectionGroup group) {
		// Returns the group's position in the pre-order list, compared by reference, or -1 if the
		// group is not in the tree. Take it after any sort, since sorting moves indexes.
		int reti = -1;
		ConnectionGroup[] groups = allConnectionGroups();
		for (int i = 0; i < groups.length; i++) {
			if (group == groups[i]) {
				reti = i;
			}
		}
		return reti;
	}

	/**
	 *  \~English Collect its descendants and see into layers
	 * 
	 *  \param array Container for storing the group
	 *  \param group It's not necessary to be the root group, but get information on this group and descendants
	 *  \return Result
	 */
	ArrayList recursiveConnectionGroups(ArrayList array, ConnectionGroup group) {
		// find child group
		ConnectionGroup[] childs = group.getGroups();

		// The group is added before its children, which gives a pre-order list. Export, the group
		// indexes sent to the listener and the stored enabled-search flags all rely on this same
		// order. Changing it misplaces stored flags and listener indexes.
		array.add(group);
		
		// layer down
		for (int indexChild=0; indexChild<childs.length; indexChild++) {
			array = recursiveConnectionGroups(array, childs[indexChild]);
		}
		
		return array;
	}
	
	////////////////////////////////////////////////////////////////////////
	// low level access
	private native void init();
	private native void release(); 
	
	// get connection list data
	private native byte[] connectionListLowLevel(byte[] connectionListObject);

	/**
	 * Native setup and teardown; both always report true.
	 */
	boolean startup() {
		init();
		return true;
	}
	
	boolean cleanup() {
		release();
		return true;
	}
	
	// delete connection list data
	private native boolean deleteConnectionListLowLevel(byte[] connectionListObject);

	// add layer and group
	private native boolean addGroupLowLevel(byte[] connectionListObject, int layer, String groupName);

	// add connection
	private native boolean addConnectionLowLevel(byte[] connectionListObject, String connName, String ipAddress, String comment);

	// generate empty data
	private native byte[] createEmptyConnectionListLowLevel();

	// generate list data by using packed data
	private native byte[] createConnectionListLowLevel(byte[] connectionListByte);

	// finish item add and make parsable type
	private native boolean finishEditingLowLevel(byte[] connectionListObject);
	
	// start to parse the data
	private native boolean startParseLowLevel(byte[] connectionListObject);

	// finish parsing the data
	private native boolean finishParseLowLevel(byte[] connectionListObject);
	
	// get the type of item
	private native int typeLowLevel(byte[] connectionListObject);

	// get item text according to the input number when the item is string
	private native String stringLowLevel(byte[] connectionListObject, int type);

	// get layer when the item is group
	private native int layerLowLevel(byte[] connectionListObject);

	///////////////////////////preference access/////////////////////////////
	/**
	 * initializing the connection list
	 */
	private void initConnectiuonlist() {
		_countOfGroups = 0;
		_countOfConnections = 0;
		// Leaves a tree with only the root at layer 0 and writes it to storage at once, replacing
		// what was saved before.
		_rootGroup = new ConnectionGroup("(root)", 0);

		saveConnectionList();
	}
	
	/**
	 * Load connection list data from DataStorage into this class.
	 */
	private void loadConnectionList() {
		String reti = IEU_Preferences.sharedPreferences().loadData(CONNECCTIONLIST_KEY_PORT_CONENCTIONLIST, null);
		if (reti != null) {
			try {
				byte[] connlist = (byte[])IEU_Preferences.sharedPreferences().base64StringToObject(reti);
				if (connlist.length > 0) {
					// The search flags are applied after the tree is built, because they are
					// matched to its groups by position. The loaded list itself is not written
					// back.
					setConnectionList(connlist); // UPDATE
					loadEnabledSearch();
				} else {	// init default
					initConnectiuonlist();
				}
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
				// fail safe
				initConnectiuonlist();
			}
		} else {	// new formatting
			initConnectiuonlist();
		}

		// Loading leaves nothing pending, whether it succeeded or reset the list.
		_bEditing = false;	// clear flag
	}
	
	/**
	 * Saving connection list data from this class into DataStorage.
	 */
	private void saveConnectionList() {
		// get connection list data
		byte[] conn = connectionList();
		
		// formatting
		String reto = IEU_Preferences.sharedPreferences().objectToBase64String(conn);
		
		// currently, the data is already updated.
		// so we need to apply data to Device permanently
		IEU_Preferences.sharedPreferences().saveData(CONNECCTIONLIST_KEY_PORT_CONENCTIONLIST, reto);
		saveEnabledSearch();

		_bEditing = false;	// clear flag
	}
	
	private void loadEnabledSearch() {	// isExpanded()
		// already initialized
		String reti = IEU_Preferences.sharedPreferences().loadData(CONNECCTIONLIST_KEY_PORT_ENABLEDSEARCH, null);
		try {
			if (reti != null) {
				ConnectionGroup[] array = allConnectionGroups();
				boolean[] connlist = (boolean[])IEU_Preferences.sharedPreferences().base64StringToObject(reti);
				// Flags are matched to groups by position only. If the stored count differs from
				// the group count, every flag keeps its current value. If the count is equal but
				// the tree has changed, flags land on whichever groups now hold those positions.
				if (array.length == connlist.length) {
					for (int i = 0; i < array.length; i++) {
						array[i].setExpanded(connlist[i]);
					}
				}
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	private void saveEnabledSearch() {	// isExpanded()
		ConnectionGroup[] array = allConnectionGroups();
		boolean[] connlist = new boolean[array.length];
		for (int i = 0; i < array.length; i++) {
			connlist[i] = array[i].isExpanded();
		}
		// formatting
		String reto = IEU_Preferences.sharedPreferences().objectToBase64String(connlist);
		
		// currently, the data is already updated.
		// so we need to apply data to Device permanently
		IEU_Preferences.sharedPreferences().saveData(CONNECCTIONLIST_KEY_PORT_ENABLEDSEARCH, reto);
	}
}
