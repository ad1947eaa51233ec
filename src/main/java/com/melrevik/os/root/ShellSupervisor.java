/*
 * Lazily creates one RootShell with its ShellReleaser and hands it out for command execution.
 * RootInstaller uses its shell when a caller supplies none.
 */
package com.melrevik.os.root;

import android.text.TextUtils;

import com.melrevik.os.root.execption.NoAuthorizationException;

/**
 * 单例，管理Shell对象 
 *
 */
public class ShellSupervisor {

	private static final String TAG = "ShellSupervise";
	private static volatile ShellSupervisor instance;
	private ShellReleaser releaser;
	private AbstractShell shell;

	private ShellSupervisor(){
		this.releaser = new ShellReleaser();  
		this.shell = new RootShell(releaser);
	}

	/**
	 *  获得单例实例
	 * @return 返回此类的单例
	 * @throws NoAuthorizationException  如果没有超级权限，会抛出此异常
	 */
	public static ShellSupervisor getInstance() throws NoAuthorizationException{
		// Double-checked locking. The volatile field ensures other threads see a fully built
		// supervisor once instance is set.
		if(instance == null){
			synchronized(ShellSupervisor.class){
				if(instance == null){
					ShellSupervisor supervisor = new ShellSupervisor();
					// If the shell is unavailable, the releaser is released and instance stays
					// null, so the next getInstance call tries again. Only on success is
					// RootManager marked rooted, before the instance is published.
					if(!supervisor.shell.isAvailable()){
                        supervisor.releaser.release();
						throw new NoAuthorizationException();
					}
					RootManager.getInstance().setRooted(true);
					instance = supervisor;
				}
			}
		}
		return instance;
	}

	/**
	 * 获取Shell对象
	 * @return 返回Shell对象
	 */
	public AbstractShell getShell(){
		return this.shell;
	}
	
	/**
	 * A null or empty command returns an empty string without reaching the shell.
	 */
	public String execute(String command){
		if(!TextUtils.isEmpty(command))
			return this.shell.execute(command);
		return "";
	}
}
