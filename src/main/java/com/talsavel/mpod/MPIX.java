/*
 * MIDlet entry point; createGame gives the framework an AppScreen bound to this MIDlet.
 */
package com.talsavel.mpod;

import org.talsavel.framework.xMidlet;

public class MPIX extends xMidlet{
  protected final org.talsavel.framework.GameLoop createGame(){
      return new AppScreen(this);
  }
}
