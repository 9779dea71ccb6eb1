/*
 * Serializable holder for two step indexes, current starting at 0 and previous at -1, with plain
 * getters and setters and no range checks.
 */
package cn.uc.gamesdk.info;

import java.io.Serializable;

public class ChargeProcedureInfo implements Serializable{
	private static final long serialVersionUID = -8676594924079894617L;
	private int current_step = 0;
	private int prev_step = -1;
	
	public int getCurrent_step() {
		return current_step;
	}
	
	public void setCurrent_step(int current_step) {
		this.current_step = current_step;
	}
	
	public int getPrev_step() {
		return prev_step;
	}
	
	public void setPrev_step(int prev_step) {
		this.prev_step = prev_step;
	}
	
}
