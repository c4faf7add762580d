/*
 * Plain data holders for an organization record and two reduced views of it: a tree node and a
 * lookup entry. All three only store values through getters and setters, with no checks, so any
 * field may be null and callers fill them in any order. The Swagger annotations label each field
 * for API docs. Jackson and Spring use the timestamp format annotations when turning the three
 * time fields to and from text. The two nested types are static, so they can be built and
 * serialized without an Organization instance.
 */
package com.ixvifen.bcidaas.common.api.object;

import com.ixvifen.bcidaas.common.api.ObjectEntity;
import com.fasterxml.jackson.annotation.JsonFormat;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.List;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * Full organization record, extending ObjectEntity with hierarchy, naming, ordering and lifecycle
 * fields. The FindBugs suppression covers the getters and setters, which pass the mutable
 * Timestamp objects in and out without copying. A caller that changes a returned Timestamp
 * therefore changes this record too.
 */
@ApiModel(value = "Organization", description = "机构")
@SuppressFBWarnings("EI_EXPOSE_REP")
public class Organization extends ObjectEntity {

  @ApiModelProperty(value = "父机构ID")
  private String parentId;

  @ApiModelProperty(value = "编码")
  private String code;

  @ApiModelProperty(value = "名称")
  private String name;

  @ApiModelProperty(value = "全名")
  private String fullName;

  @ApiModelProperty(value = "序号")
  private Integer sequence;

  @ApiModelProperty(value = "显示路径")
  private String displayPath;

  /**
   * A boxed Boolean, so it can be null as well as true or false. Unboxing getDisabled() straight
   * into a boolean throws NullPointerException when it was never set.
   */
  @ApiModelProperty(value = "禁用")
  private Boolean disabled;

  /**
   * Jackson writes this field as text with millisecond precision, and Spring uses the same pattern
   * to bind it from request parameters. No timezone is given, so Jackson uses the mapper's zone,
   * which is UTC unless configured otherwise.
   */
  @ApiModelProperty(value = "禁用时间")
  @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss.SSS")
  @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss.SSS")
  private Timestamp disabledAt;

  @ApiModelProperty(value = "创建时间")
  @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss.SSS")
  @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss.SSS")
  private Timestamp createdAt;

  @ApiModelProperty(value = "更新时间")
  @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss.SSS")
  @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss.SSS")
  private Timestamp updatedAt;


  public String getParentId() {
    return parentId;
  }

  public String getCode() {
    return code;
  }

  public String getName() {
    return name;
  }

  public String getFullName() {
    return fullName;
  }

  public Integer getSequence() {
    return sequence;
  }

  public String getDisplayPath() {
    return displayPath;
  }

  public Boolean getDisabled() {
    return disabled;
  }

  public Timestamp getDisabledAt() {
    return disabledAt;
  }

  public Timestamp getCreatedAt() {
    return createdAt;
  }

  public Timestamp getUpdatedAt() {
    return updatedAt;
  }

  public void setParentId(final String parentId) {
    this.parentId = parentId;
  }

  public void setCode(final String code) {
    this.code = code;
  }

  public void setName(final String name) {
    this.name = name;
  }

  public void setFullName(final String fullName) {
    this.fullName = fullName;
  }

  public void setSequence(final Integer sequence) {
    this.sequence = sequence;
  }

  public void setDisplayPath(final String displayPath) {
    this.displayPath = displayPath;
  }

  public void setDisabled(final Boolean disabled) {
    this.disabled = disabled;
  }

  /**
   * Repeating the pattern on the setter makes Jackson use it when reading JSON into this field, so
   * input must match the same layout with milliseconds, for example 2000-01-31 08:05:09.123.
   */
  @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss.SSS")
  public void setDisabledAt(final Timestamp disabledAt) {
    this.disabledAt = disabledAt;
  }

  @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss.SSS")
  public void setCreatedAt(final Timestamp createdAt) {
    this.createdAt = createdAt;
  }

  @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss.SSS")
  public void setUpdatedAt(final Timestamp updatedAt) {
    this.updatedAt = updatedAt;
  }

  /**
   * Reads every field through its getter and prints null for unset ones. It does not call the
   * superclass toString, so inherited state never appears in the output.
   */
  public String toString() {
    return "Organization(parentId=" + this.getParentId() + ", code=" + this.getCode() + ", name=" + this.getName() + ", fullName=" + this.getFullName() + ", sequence=" + this.getSequence() + ", displayPath=" + this.getDisplayPath() + ", disabled=" + this.getDisabled() + ", disabledAt=" + this.getDisabledAt() + ", createdAt=" + this.getCreatedAt() + ", updatedAt=" + this.getUpdatedAt() + ")";
  }

  /**
   * Node for showing organizations as a tree, keeping only identity, parent link, code and name,
   * plus the derived leaf and level values.
   */
  @ApiModel(value = "OrganizationTree", description = "机构树")
  public static class OrganizationTree implements Serializable {
    @ApiModelProperty(value = "ID")
    private String id;

    @ApiModelProperty(value = "父机构ID")
    private String parentId;

    @ApiModelProperty(value = "编码")
    private String code;

    @ApiModelProperty(value = "名称")
    private String name;

    /**
     * Holds full Organization records rather than tree nodes. Their own children are therefore not
     * part of this structure.
     */
    @ApiModelProperty(value = "子机构列表")
    private List<Organization> children;

    /**
     * Stored as given. Nothing here keeps it consistent with whether children is empty or null, so
     * whoever builds the node must set it.
     */
    @ApiModelProperty(value = "叶子节点")
    private Boolean leaf;

    @ApiModelProperty(value = "层级")
    private Integer level;

    public String getId() {
      return id;
    }

    public String getParentId() {
      return parentId;
    }

    public String getCode() {
      return code;
    }

    public String getName() {
      return name;
    }

    public List<Organization> getChildren() {
      return children;
    }

    public Boolean getLeaf() {
      return leaf;
    }

    public Integer getLevel() {
      return level;
    }

    public void setId(final String id) {
      this.id = id;
    }

    public void setParentId(final String parentId) {
      this.parentId = parentId;
    }

    public void setCode(final String code) {
      this.code = code;
    }

    public void setName(final String name) {
      this.name = name;
    }

    public void setChildren(final List<Organization> children) {
      this.children = children;
    }

    public void setLeaf(final Boolean leaf) {
      this.leaf = leaf;
    }

    public void setLevel(final Integer level) {
      this.level = level;
    }

    /**
     * Prints the children list through List.toString, which calls Organization.toString on each
     * element. The output grows with the number of children.
     */
    public String toString() {
      return "Organization.OrganizationTree(id=" + this.getId() + ", parentId=" + this.getParentId() + ", code=" + this.getCode() + ", name=" + this.getName() + ", children=" + this.getChildren() + ", leaf=" + this.getLeaf() + ", level=" + this.getLevel() + ")";
    }
  }

  /**
   * Small entry carrying only code, name and display path, for resolving a code to readable labels
   * without the full record.
   */
  @ApiModel(value = "OrganizationLookup", description = "机构查表条目")
  public static class OrganizationLookup implements Serializable {
    @ApiModelProperty(value = "编码")
    private String code;

    @ApiModelProperty(value = "名称")
    private String name;

    @ApiModelProperty(value = "显示路径")
    private String displayPath;

    public String getCode() {
      return code;
    }

    public String getName() {
      return name;
    }

    public String getDisplayPath() {
      return displayPath;
    }

    public void setCode(final String code) {
      this.code = code;
    }

    public void setName(final String name) {
      this.name = name;
    }

    public void setDisplayPath(final String displayPath) {
      this.displayPath = displayPath;
    }

    public String toString() {
      return "Organization.OrganizationLookup(code=" + this.getCode() + ", name=" + this.getName() + ", displayPath=" + this.getDisplayPath() + ")";
    }
  }
}
