-- Servers taking part in leader election (ClusterDAOImpl, Queries). One row per server id within a cluster.
CREATE TABLE IF NOT EXISTS servers (
    id INT NOT NULL,
    heart_beat DATETIME NOT NULL,
    is_master TINYINT NOT NULL DEFAULT 0,
    cluster_name VARCHAR(100) NOT NULL,
    PRIMARY KEY (id, cluster_name)
);
