package unnamed;

//a menu command.
//each command has an ID and a label.
public final class MenuCommand
{
  private int id;
  private String label;
  
  public MenuCommand(int id, String label) {
    this.id = id;
    this.label = label;
  }

  public final int getId() { return this.id; }
  public final String getLabel() { return this.label; }
  /**
   * Used to relabel a shared command per screen.
   */
  public final void setLabel(String label) { this.label = label; }
}
