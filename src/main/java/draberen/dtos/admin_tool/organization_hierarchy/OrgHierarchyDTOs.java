/*
 * Holds an organization node with its nested children, which forms a tree, and the station keys
 * listed for one subject key.
 */
package draberen.dtos.admin_tool.organization_hierarchy;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

public class OrgHierarchyDTOs {
  @Data
  @NoArgsConstructor
  @AllArgsConstructor
  public static class OrgHierarchyTreeData {
    private String subjectKey;
    private String name;
    private String level;
    private List<OrgHierarchyTreeData> children;
  }

  @Data
  @NoArgsConstructor
  @AllArgsConstructor
  public static class OrganizationStationDetails {
    private String subjectKey;
    private List<String> stations;
  }
}
