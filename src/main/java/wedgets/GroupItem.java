package wedgets;

import java.util.ArrayList;
import java.util.List;

/**
 * One group of the help list: its header text and the texts of its children.
 */
public class GroupItem {

    public String title;

    public List<String> childList = new ArrayList<>();
}
