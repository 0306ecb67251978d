package unnamed;

//receives the events of a list or a command bar
public interface Listener {
  /**
   * Screens read event.getValue(), either a MenuCommand compared by identity or a MenuItem.
   */
  public void onEvent(Event event);
}
