/*
 * Holds one study material as three strings, its id, its name and the material value, all set by
 * the constructor and each readable or replaceable through its own getter and setter.
 */
package com.app.gurulive.Session;

public class StudyMaterialModel {
    String materialId, material_name, material;
    public StudyMaterialModel(String materialId, String material_name, String material){
        this.materialId = materialId;
        this.material_name = material_name;
        this.material = material;
    }

    public String getMaterialId() {
        return materialId;
    }

    public void setMaterialId(String materialId) {
        this.materialId = materialId;
    }

    public String getMaterial_name() {
        return material_name;
    }

    public void setMaterial_name(String material_name) {
        this.material_name = material_name;
    }

    public String getMaterial() {
        return material;
    }

    public void setMaterial(String material) {
        this.material = material;
    }
}
