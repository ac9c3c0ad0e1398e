/*
 * Declares the asynchronous client for the remote service's running-factory query and organization
 * tree and station lookups. Guice binds it to FactoryRestServiceImpl through @ImplementedBy, so
 * callers inject this interface and get stages that complete once each JSON reply is decoded.
 */
package draberen.client.factory;

import com.google.inject.ImplementedBy;

import java.util.concurrent.CompletionStage;

import draberen.dtos.admin_tool.organization_hierarchy.OrgHierarchyDTOs.OrgHierarchyTreeData;
import draberen.dtos.admin_tool.organization_hierarchy.OrgHierarchyDTOs.OrganizationStationDetails;
import draberen.dtos.models.OrganizationLevelDTOs.SubjectKey;
import draberen.dtos.query_request.RunningFactoriesRequestDTOs.RunningFactoriesRequest;
import draberen.dtos.query_response.RunningFactoriesResponseDTOs.RunningFactoriesResponse;

@ImplementedBy(FactoryRestServiceImpl.class)
public interface FactoryRestService {
  /**
   * Resolves to only the first entry of the list the service returns, not the whole list.
   */
  CompletionStage<RunningFactoriesResponse> getRunningFactories(RunningFactoriesRequest request);

  CompletionStage<OrgHierarchyTreeData> getOrganizationHierarchyTree(SubjectKey subjectKey);

  CompletionStage<OrganizationStationDetails> getOrganizationStationDetails(SubjectKey subjectKey);
}
