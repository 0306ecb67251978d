package unnamed;

//a generic event, wrapping a value of any type
public final class Event {
  
  private Object value;
  
  public Event(Object value) { this.value = value; }
  public final Object getValue() { return this.value; }
}
